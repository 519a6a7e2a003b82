/*
 * Tests two rows of the Me list on the main screen: the favourites row sends a guest to the login
 * screen, and the messages row shows a new-message mark until it is opened. opened turns the next
 * activity an activity started into its class, so each tap is checked by the screen it launched.
 */
package com.zensalio.drug.ui.tab3;

import static com.zensalio.drug.ui.tab3.FavoriteActivityTest.meRows;
import static com.zensalio.drug.ui.tab3.FavoriteActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelroza.android.common.util.SPUtil;
import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.drug.ui.tab1.MessageListActivity;
import com.zensalio.manager.UserManager;
import com.zensalio.user.user_login_regist.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingCenterFragmentTest extends ServerTest {
  static Class<?> opened(Activity from) throws Exception {
    // If nothing was started, getNextStartedActivity returns null and this line throws, which
    // fails the test.
    return Class.forName(shadowOf(from).getNextStartedActivity().getComponent().getClassName());
  }

  /** The favourites row asks a guest to log in; FavoriteActivityTest, FeedBackActivityTest and AboutActivityTest open the rows. */
  @Test public void favouritesRowOpensTheLoginForAGuest() throws Exception {
    UserManager.getInstance().userLogout();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Row 0 is the favourites row, and the logout above makes the user a guest.
    tap(meRows(main), 0);
    assertEquals(UserLoginActivity.class, opened(main));
  }

  @Test public void messagesRowShowsNewUntilOpened() throws Exception {
    // The saved noticeId is set before MainActivity is built, so the screen reads it when it
    // starts.
    SPUtil.put(RuntimeEnvironment.getApplication(), "noticeId", "99");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    View notice = main.findViewById(R.id.message_layout);
    // The notice layout becomes visible asynchronously, so it is polled.
    await(() -> notice.getVisibility() == View.VISIBLE);
    ListView rows = meRows(main);
    // Row 2 is the messages row; its new-message image must be visible before the tap.
    await(() -> rows.getChildAt(2).findViewById(R.id.img_new_msg).getVisibility() == View.VISIBLE);
    tap(rows, 2);
    assertEquals(MessageListActivity.class, opened(main));
    // After the message list has been opened, the same row hides its mark, so the state is polled
    // until GONE.
    await(() -> rows.getChildAt(2).findViewById(R.id.img_new_msg).getVisibility() == View.GONE);
  }
}
