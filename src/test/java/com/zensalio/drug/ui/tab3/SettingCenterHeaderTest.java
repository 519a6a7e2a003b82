/*
 * Tests the header and sign-out button on the Me tab. One test stores a username and password in
 * shared preferences so the main screen logs in on start, then checks the header name, the
 * sign-out button and the tap into the profile. The other logs in through the login screen and
 * checks that signing out restores the guest label and empties both saved values. The helpers come
 * from UserLoginActivityTest.
 */
package com.zensalio.drug.ui.tab3;

import static com.zensalio.user.user_login_regist.UserLoginActivityTest.logIn;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.meTab;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.next;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.str;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.pelroza.android.common.util.SPUtil;
import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.manager.UserManager;
import com.zensalio.user.PersonPhone;
import com.zensalio.user.user_login_regist.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class SettingCenterHeaderTest extends ServerTest {

  /** The saved login is made again on start; the Me header then shows the user and opens the profile. */
  @Test public void theLoginOnStartShowsTheUserInTheHeader() {
    // Starting logged out means the header can show the user only through the login made on start
    // from the saved values.
    UserManager.getInstance().userLogout();
    SPUtil.put(RuntimeEnvironment.getApplication(), "username", "tester");
    SPUtil.put(RuntimeEnvironment.getApplication(), "password", "secret1");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    meTab(main);
    View header = main.findViewById(R.id.custom_center);
    // The header must hold exactly one text, the name; it is polled because the login on start
    // finishes after setup.
    await(() -> texts(header).equals(Collections.singletonList("tester")));
    assertEquals(View.VISIBLE, main.findViewById(R.id.signout_button).getVisibility());
    tap(header);
    // next checks that the header tap started PersonPhone.
    next(main, PersonPhone.class);
  }

  @Test public void signingOutClearsTheUserAndTheSavedLogin() {
    // alice is logged in through the login screen before the main screen is built, so the Me tab
    // starts signed in.
    logIn(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class), "alice", "alice123");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    meTab(main);
    tap(main.findViewById(R.id.signout_button));
    // Sign-out completes asynchronously, so the test waits until UserManager reports no user.
    await(() -> !UserManager.getInstance().isUserLogin());
    assertEquals(str(R.string.setting_guest), texts(main.findViewById(R.id.custom_center)).get(0));
    // Both saved values must be empty; otherwise the main screen would log in again on start, as
    // the test above shows.
    assertFalse(SPUtil.get(main, "username", "").toString().length() > 0 || SPUtil.get(main, "password", "").toString().length() > 0);
  }
}
