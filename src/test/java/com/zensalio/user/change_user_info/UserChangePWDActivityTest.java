/*
 * Tests the password change screen using open and submit from UserChangeNameActivityTest, opened
 * from the rela_manage row with the same three fields. A fresh account's password equals its name,
 * so n[0] serves as the current password. A valid change saves the new password and a fresh login
 * with it works. Empty current, empty new and mismatched fields are refused by toast, and a wrong
 * current password is refused by the server in a dialog.
 */
package com.zensalio.user.change_user_info;

import static com.zensalio.user.change_user_info.UserChangeNameActivityTest.open;
import static com.zensalio.user.change_user_info.UserChangeNameActivityTest.submit;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.dialog;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.inDialog;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.str;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.common.util.SPUtil;
import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserChangePWDActivityTest extends ServerTest {

  @Test public void aNewPasswordIsSavedAndTheScreenClosesOnOk() {
    String[] n = new String[1];
    Activity a = open(UserChangePWDActivity.class, R.id.rela_manage, n);
    // n[0] is the current password, because a new account uses its name as its password.
    submit(a, n[0], "fresh1", "fresh1");
    await(() -> dialog().equals(str(R.string.password_changed_success)));
    assertEquals("fresh1", SPUtil.get(a, "password", ""));
    // A new blocking login with the new password returns the same user, so the server changed the
    // password and not just the saved value.
    assertEquals(n[0], ZensalioService.INSTANCE.getZensalioApi().druglogin(n[0], "fresh1", "2.0.1").toBlocking().first().user.name);
    tap(inDialog(R.id.uialertdialog_positive));
    assertTrue(a.isFinishing());
  }

  @Test public void theFieldsAreMaskedAndCheckedAndAWrongPasswordIsRefused() {
    String[] n = new String[1];
    Activity a = open(UserChangePWDActivity.class, R.id.rela_manage, n);
    // The confirm field uses the text password input type, so its contents are masked.
    assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
        ((EditText) a.findViewById(R.id.confirminfo_EditText)).getInputType());
    submit(a, "", "x", "x");
    assertEquals(str(R.string.enter_current_password), ShadowToast.getTextOfLatestToast());
    // With a current password given, an empty new password is the next check to fail.
    submit(a, n[0], "", "x");
    assertEquals(str(R.string.enter_new_password), ShadowToast.getTextOfLatestToast());
    submit(a, n[0], "x", "y");
    assertEquals(str(R.string.new_password_notmatch), ShadowToast.getTextOfLatestToast());
    // "wrong" passes every local check because new and confirm match, so only the server can
    // reject it, and the dialog is polled.
    submit(a, "wrong", "x", "x");
    await(() -> dialog().equals(str(R.string.original_password_error)));
  }
}
