/*
 * Tests the registration screen: checks on the fields that show a message right away, the server's
 * replies for a taken name or mail, the password eye, and a successful registration that logs the
 * new user in and closes both the registration screen and the login screen that opened it. fill
 * types all three fields, taps submit and returns the alert text showing at that moment, using the
 * helpers from UserLoginActivityTest.
 */
package com.zensalio.user.user_login_regist;

import static com.zensalio.user.user_login_regist.UserLoginActivityTest.dialog;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.next;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.str;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;
import com.zensalio.manager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserRegisterActivityTest extends ServerTest {

  static String fill(UserRegisterActivity a, String name, String mail, String pass) {
    ((EditText) a.findViewById(R.id.register_name_EditText)).setText(name);
    ((EditText) a.findViewById(R.id.rigester_email_EditText)).setText(mail);
    ((EditText) a.findViewById(R.id.register_password_EditText)).setText(pass);
    tap(a.findViewById(R.id.submit_register_button));
    // Read straight after the tap, so this is only meaningful for checks the screen makes before
    // any reply; callers await server messages themselves.
    return dialog();
  }

  @Test public void registeringClosesTheScreenAndTheLoginScreenLogsIn() {
    UserManager.getInstance().userLogout();
    UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    tap(login.findViewById(R.id.RegisterButton));
    // The register screen is built from the exact Intent the login screen started.
    UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class, next(login, UserRegisterActivity.class)).setup().get();
    String n = "r" + System.nanoTime();
    fill(reg, n, n + "@example.com", "pw1");
    // Both screens must finish: registering logs the user in and also closes the login screen.
    await(() -> reg.isFinishing() && login.isFinishing());
    assertEquals(n, UserManager.getInstance().getUser().user.name);
    // The success toast confirms the automatic login after registering.
    assertEquals(str(R.string.regist_login_success), ShadowToast.getTextOfLatestToast());
  }

  @Test public void fieldChecksAndServerCodesShowTheirMessages() {
    // One screen is reused for every check, and each fill overwrites all three fields.
    UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
    assertEquals(str(R.string.enter_username), fill(reg, "", "x@example.com", "pw"));
    assertEquals(str(R.string.enter_useremail), fill(reg, "bob", "", "pw"));
    // bob@ has no domain, so it passes the empty check but fails the format check.
    assertEquals(str(R.string.email_format_invalid), fill(reg, "bob", "bob@", "pw"));
    assertEquals(str(R.string.enter_password), fill(reg, "bob", "bob@example.com", ""));
    // A fresh mail with the name Tester gets the taken-account reply, so the name is the clash.
    fill(reg, "Tester", "new" + System.nanoTime() + "@example.com", "pw");
    await(() -> dialog().equals(str(R.string.errorMsg_UserAccount_already_exsit)));
    fill(reg, "b" + System.nanoTime(), "ALICE@example.com", "pw");
    await(() -> dialog().equals(str(R.string.errorMsg_Mail_already_exsit)));
    // Server errors leave the screen open.
    assertFalse(reg.isFinishing());

    tap(reg.findViewById(R.id.user_register_img));
    UserRegisterActivity again = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
    // One tap on a new screen shows the password, so the tap on reg above does not carry over.
    tap(again.findViewById(R.id.user_register_img));
    assertFalse(((EditText) again.findViewById(R.id.register_password_EditText)).getTransformationMethod() instanceof PasswordTransformationMethod);
  }
}
