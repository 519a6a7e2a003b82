/*
 * Tests the feedback screen reached from the Me list, driving its message field and title button
 * against the server that ServerTest records. write opens the screen and types into it, storing
 * the activity in fb, and submit clicks on that same activity, so write must run before submit in
 * each test. The tests cover the length counter, the refusal of blank input, an anonymous send
 * after logout, and the failure toast while the server is down.
 */
package com.zensalio.drug.ui.tab3;

import static com.zensalio.drug.ui.tab3.FavoriteActivityTest.dialog;
import static com.zensalio.drug.ui.tab3.FavoriteActivityTest.follow;
import static com.zensalio.drug.ui.tab3.FavoriteActivityTest.fresh;
import static com.zensalio.drug.ui.tab3.FavoriteActivityTest.tapMeRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.pelroza.android.api.requestmodel.UserModel;
import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;
import com.zensalio.manager.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class FeedBackActivityTest extends ServerTest {
  FeedBackActivity fb;

  void write(String message) throws Exception {
    // tapMeRow(1) taps the Me row at index 1 and follow builds the activity that tap started; fb
    // is replaced, so each test works on its own screen.
    fb = follow(tapMeRow(1));
    ((EditText) fb.findViewById(R.id.feedContentEditText)).setText(message);
  }

  void submit() {
    fb.findViewById(R.id.right_text).performClick();
  }

  @Test public void counterShowsTheLength() throws Exception {
    write("Great database");
    TextView counter = (TextView) fb.findViewById(R.id.wordscounts_hint_textView);
    // "Great database" is 14 characters, so the counter reads 14 of the 500 limit; await polls
    // because the counter may change after the text is set.
    await(() -> counter.getText().toString().equals("14/500"));
  }

  @Test public void emptyMessageIsRefused() throws Exception {
    // The count is taken first, so the final check proves this submit added no request, whatever
    // earlier tests sent.
    int sent = server.recorded("feedtoback").size();
    // Three spaces count as empty, so the screen shows the input prompt toast instead of sending.
    write("   ");
    submit();
    assertEquals(fb.getString(R.string.setting_feedback_input), ShadowToast.getTextOfLatestToast());
    assertEquals(sent, server.recorded("feedtoback").size());
  }

  @Test public void loggedOutItGoesAnonymouslyAndThanks() throws Exception {
    UserManager.getInstance().userLogout();
    write("Please add more biologics");
    submit();
    dialog(R.string.feedback_submit_success).findViewById(R.id.uialertdialog_positive).performClick();
    assertTrue(fb.isFinishing());
    List<Map<String, String>> sent = server.recorded("feedtoback");
    // With nobody logged in, the request carries the fixed anonymous mail and name and an empty
    // uid; the last entry is read because other tests may have sent feedback before.
    assertEquals("{feedtoback=, message=Please add more biologics, mail=ano@anonymous.com, username=Anonymous, uid=}", sent.get(sent.size() - 1).toString());
  }

  @Test public void failureShowsAToast() throws Exception {
    // The mail of the UserModel that fresh returns must appear prefilled in the email field, as
    // checked below.
    UserModel u = fresh("", "");
    write("Hello");
    assertEquals(u.user.mail, ((TextView) fb.findViewById(R.id.email_editText)).getText().toString());
    // Inside serverDown the request cannot reach the server, so the send fails; await is needed
    // because the fail toast appears only after the call returns.
    serverDown(() -> {
      submit();
      await(() -> fb.getString(R.string.feedback_submit_fail).equals(ShadowToast.getTextOfLatestToast()));
    });
  }
}
