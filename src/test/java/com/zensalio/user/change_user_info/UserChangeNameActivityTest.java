/*
 * Tests the name change screen and provides open and submit, which the password test reuses. open
 * logs in a fresh account through PersonPhoneTest.profile, taps the given profile row and builds
 * the screen it started, returning the account name in user. submit fills the old, new and confirm
 * fields and taps submit. A valid change updates UserManager and the saved username and closes on
 * OK; an empty or wrong old name, a mismatched confirm and a taken name are refused.
 */
package com.zensalio.user.change_user_info;

import static com.zensalio.user.user_login_regist.UserLoginActivityTest.dialog;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.inDialog;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.next;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.str;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.pelroza.android.common.util.SPUtil;
import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;
import com.zensalio.manager.UserManager;
import com.zensalio.user.PersonPhoneTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserChangeNameActivityTest extends ServerTest {

  /** Opens the screen from the profile row and submits the three fields. */
  static Activity open(Class<? extends Activity> cls, int row, String[] user) {
    Activity[] pp = new Activity[1];
    // The account name lands in user[0]; the new account's password is the same string.
    user[0] = PersonPhoneTest.profile(pp);
    tap(pp[0].findViewById(row));
    // next checks that the row tap started cls.
    return Robolectric.buildActivity(cls, next(pp[0], cls)).setup().get();
  }

  static void submit(Activity a, String old, String neu, String confirm) {
    ((EditText) a.findViewById(R.id.oldinfo_EditText)).setText(old);
    ((EditText) a.findViewById(R.id.newinfo_EditText)).setText(neu);
    ((EditText) a.findViewById(R.id.confirminfo_EditText)).setText(confirm);
    tap(a.findViewById(R.id.submit_changes_button));
  }

  @Test public void aNewNameIsSavedAndTheScreenClosesOnOk() {
    String[] n = new String[1];
    Activity a = open(UserChangeNameActivity.class, R.id.rela_name, n);
    // The nanoTime suffix makes the new name unique across runs against the shared server.
    String name = "n" + System.nanoTime();
    // The old name is given in upper case and still accepted, so the current-name check ignores
    // case.
    submit(a, n[0].toUpperCase(), name, name);
    await(() -> dialog().equals(str(R.string.activity_changeusername_success)));
    assertEquals(name, UserManager.getInstance().getUser().user.name);
    // The saved username changes too, so a login on the next start uses the new name.
    assertEquals(name, SPUtil.get(a, "username", ""));
    tap(inDialog(R.id.uialertdialog_positive));
    assertTrue(a.isFinishing());
  }

  @Test public void theOldNameAndConfirmAreCheckedAndATakenNameIsRefused() {
    String[] n = new String[1];
    Activity a = open(UserChangeNameActivity.class, R.id.rela_name, n);
    // An empty old name fails first, by toast, before the new fields are checked.
    submit(a, "", "x", "x");
    assertEquals(str(R.string.enter_current_name), ShadowToast.getTextOfLatestToast());
    submit(a, "someone", "x", "x");
    assertEquals(str(R.string.current_name_incorrect), ShadowToast.getTextOfLatestToast());
    submit(a, n[0], "x", "y");
    // A mismatched confirm is reported in a dialog rather than a toast.
    assertEquals(str(R.string.new_name_not_match), dialog());
    // alice already exists on the server, so only the server can refuse this name, which is why
    // the dialog is polled.
    submit(a, n[0], "alice", "alice");
    await(() -> dialog().equals(str(R.string.errorMsg_UserAccount_already_exsit)));
    // After the refusal the user's stored name is unchanged.
    assertEquals(n[0], UserManager.getInstance().getUser().user.name);
  }
}
