/*
 * Tests the password reset screen opened from the login screen's forgot button. A known mail, even
 * with spaces around it, gets the sent dialog, whose OK closes the screen. Other input is checked
 * in order for being empty, for its format and then by the server for being unknown, and each
 * failure is shown in a dialog. dialog returns the current dialog text and inDialog finds a view
 * inside the dialog; both come from UserLoginActivityTest.
 */
package com.zensalio.user;

import static com.zensalio.user.user_login_regist.UserLoginActivityTest.dialog;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.inDialog;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.next;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.str;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;
import com.zensalio.user.user_login_regist.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgotPasswordActivityTest extends ServerTest {

  @Test public void aKnownMailShowsTheSentDialogAndClosesOnOk() {
    UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    tap(login.findViewById(R.id.ForgotPasswordButton));
    // next checks that the tap started ForgotPasswordActivity and returns that intent, which is
    // used to build the screen.
    ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next(login, ForgotPasswordActivity.class)).setup().get();
    ((EditText) forgot.findViewById(R.id.useremail_edittext)).setText(" alice@example.com ");
    tap(forgot.findViewById(R.id.RequestPasswordButton));
    // The spaces around the mail do not stop the request; the sent dialog comes after the server
    // replies, so it is polled.
    await(() -> dialog().equals(str(R.string.forget_password_email)));
    tap(inDialog(R.id.uialertdialog_positive));
    assertTrue(forgot.isFinishing());
  }

  @Test public void theMailIsCheckedAndAnUnknownOneIsNotFound() {
    ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
    EditText mail = (EditText) forgot.findViewById(R.id.useremail_edittext);
    tap(forgot.findViewById(R.id.RequestPasswordButton));
    // The empty check is local, so the dialog is there at once without await.
    assertEquals(str(R.string.enter_an_email), dialog());
    mail.setText("nobody@");
    tap(forgot.findViewById(R.id.RequestPasswordButton));
    assertEquals(str(R.string.email_format_invalid), dialog());
    mail.setText("nobody@example.com");
    // Pressing Enter in the mail field submits just like the button.
    mail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    // Whether the mail is unknown is decided by the server, so this dialog is polled.
    await(() -> dialog().equals(str(R.string.errorMsg_UserAccount_not_exsit)));
  }
}
