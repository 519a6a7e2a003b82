/*
 * Tests the supplier enquiry form, which checks mail, phone and content in that order before
 * posting to the feedsuppliers endpoint. send fills all three fields, clicks the title button,
 * runs the main looper and returns the latest toast, so each call reports the first check that
 * failed. One test walks through every check and confirms that no request was recorded; the other
 * logs in and checks the prefilled mail and the username and uid that were sent.
 */
package com.zensalio.drug.ui.tab3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.pelroza.android.api.ZensalioService;
import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;
import com.zensalio.manager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class FeedBackGouMaiActivityTest extends ServerTest {

  /**
   * Returns the latest toast shown so far, so a click that shows no toast returns the one from an
   * earlier call.
   */
  static String send(FeedBackGouMaiActivity a, String mail, String phone, String content) {
    ((EditText) a.findViewById(R.id.email_editText)).setText(mail);
    ((EditText) a.findViewById(R.id.phone_edit)).setText(phone);
    ((EditText) a.findViewById(R.id.feedContentEditText)).setText(content);
    a.findViewById(R.id.right_text).performClick();
    // Idling the main looper runs the work posted by the click, so the toast exists before it is
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowToast.getTextOfLatestToast();
  }

  @Test public void formChecksMailPhoneAndContentInTurnBeforeSending() {
    UserManager.getInstance().userLogout();
    FeedBackGouMaiActivity a = Robolectric.buildActivity(FeedBackGouMaiActivity.class).setup().get();
    int before = server.recorded("feedsuppliers").size();
    // With every field empty, only the mail message shows, because mail is checked first.
    assertEquals("Please enter your email.", send(a, "", "", ""));
    // "buyer@" has no domain, so the mail format check fails before the phone is looked at.
    assertEquals("Invalid email address.", send(a, "buyer@", "+1 555 0100", "x"));
    assertEquals("Please enter your phone number.", send(a, "buyer@lab.example", "", "x"));
    // "call me" fails the phone format check, so the content "x" is never reached.
    assertEquals("Invalid phone number.", send(a, "buyer@lab.example", "call me", "x"));
    // With mail and phone valid, the empty content is the last check left to fail.
    assertEquals("Please enter your feedback.", send(a, "buyer@lab.example", "+1 555 0100", ""));
    // No call passed all checks, so the feedsuppliers count must be unchanged.
    assertEquals(before, server.recorded("feedsuppliers").size());
  }

  @Test public void loggedInUserHasMailFilledAndIsNamedInTheEnquiry() {
    // Logs in through a blocking call to the server's login endpoint and hands the result to
    // UserManager before the form is built, so the form can prefill from it.
    UserManager.getInstance().userLogin(ZensalioService.INSTANCE.getZensalioApi().druglogin("tester", "secret1", "2.0.1").toBlocking().first());
    FeedBackGouMaiActivity a = Robolectric.buildActivity(FeedBackGouMaiActivity.class).setup().get();
    EditText mail = (EditText) a.findViewById(R.id.email_editText);
    assertEquals("tester@example.com", mail.getText().toString());
    int before = server.recorded("feedsuppliers").size();
    send(a, mail.getText().toString(), "021 5550 0100", "Quote for 10 mg");
    // The send completes asynchronously; once the count grows, index before is the first entry
    // this send added.
    await(() -> server.recorded("feedsuppliers").size() > before);
    Map<String, String> p = server.recorded("feedsuppliers").get(before);
    assertEquals("tester", p.get("username"));
    assertEquals("1", p.get("uid"));
    // Logging out keeps this login out of the shared UserManager seen by later tests.
    UserManager.getInstance().userLogout();
  }
}
