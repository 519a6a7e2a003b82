/*
 * Tests the favourite heart on the drug detail and list screens. The helpers hearted, count and
 * removeAfterConfirm are package-visible for reuse. A tap while logged out starts the login screen
 * with a sender extra, 1 from the detail and 0 from a list row. After logIn with a fresh account
 * the drug becomes a favourite and its count rises by one, and removal asks for confirmation and
 * restores the count. The tests also check that screens left below stay unchanged, that the heart
 * still works after the pager moved away and back, and that a removal in the detail shows in the
 * list.
 */
package com.zensalio.drug.fragment;

import static com.zensalio.drug.activity.DrugDetailsActivityTest.next;
import static com.zensalio.drug.activity.DrugDetailsActivityTest.open;
import static com.zensalio.drug.activity.DrugDetailsActivityTest.tab;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.logIn;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.ServerTest;
import com.zensalio.drug.activity.DrugDetailsActivity;
import com.zensalio.drug.activity.MyFliterListActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.manager.UserManager;
import com.zensalio.user.user_login_regist.UserLoginActivity;
import com.zensalio.util.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class FavoriteUtilTest extends ServerTest {

  /** The heart shows the filled icon exactly when the drug is a favourite. */
  static boolean hearted(View heart) {
    ImageView v = (ImageView) heart;
    // Both conditions are required, so a heart that is selected but drawn from another drawable
    // does not count as a favourite.
    return v.isSelected() && shadowOf(v.getDrawable().getCurrent()).getCreatedFromResId() == R.drawable.favo_yes;
  }

  static String count(View root) {
    return ((TextView) root.findViewById(R.id.drug_favorites_count)).getText().toString();
  }

  /** Taps the heart of a favourite and confirms the removal it asks about. */
  static void removeAfterConfirm(View heart) {
    heart.performClick();
    // The dialog is read immediately after the click, so the click must show it synchronously.
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertEquals(heart.getContext().getString(R.string.remove_fav),
        ((TextView) confirm.findViewById(R.id.uialertdialog_message)).getText().toString());
    confirm.findViewById(R.id.uialertdialog_positive).performClick();
  }

  @Test public void detailHeartFavouritesAfterLoginAndRemovesAfterConfirm() throws Exception {
    // Starts logged out so the first tap goes to the login screen.
    UserManager.getInstance().userLogout();
    View elsewhere = open("3003", d -> { }).findViewById(R.id.drug_favorites_icon); // a detail screen left below
    DrugDetailsActivity a = open("1003", d -> { });
    View heart = a.findViewById(R.id.drug_favorites_icon);
    // The expected count is the shown number plus one, so a shown 7 must become 8.
    String before = count(a.getWindow().getDecorView()), after = "" + (Integer.parseInt(before) + 1);
    assertFalse(hearted(heart));
    heart.performClick();
    Intent toLogin = next(a);
    assertEquals(1, toLogin.getIntExtra("sender", -1));
    String user = newUser(); // a fresh account, so no other test's favourites change
    logIn(toLogin, user, user);
    await(() -> hearted(heart) && after.equals(count(a.getWindow().getDecorView())));
    // The success toast carries the favorite_alert image as its view.
    assertEquals(R.drawable.favorite_alert, shadowOf(((ImageView) ShadowToast.getLatestToast().getView()).getDrawable()).getCreatedFromResId());
    // The 3003 detail opened first must stay unfavourited after the login made for 1003.
    assertFalse(hearted(elsewhere));

    removeAfterConfirm(heart);
    await(() -> !hearted(heart) && before.equals(count(a.getWindow().getDecorView())));
  }

  /** Draws the screen a second later, as the device's next frames do, so a scroll ends. */
  static void frame(Activity a) {
    // Idles a second, then draws the decor twice into an offscreen bitmap so that work waiting on
    // drawing runs, and idles again for whatever that posted.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    View decor = a.getWindow().getDecorView();
    for (int i = 0; i < 2; i++) decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void detailHeartActsAfterAFarTabWasShown() throws Exception {
    String user = newUser(); // a fresh account, so no other test's favourites change
    logIn(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class), user, user);
    DrugDetailsActivity a = open("1001", d -> { }); // Details, Synthesis, Impurities
    tab(a, R.string.Impurity);
    frame(a); // the pager scrolls over and lets the first tab's view go
    tab(a, R.string.details);
    frame(a);
    View heart = a.findViewById(R.id.drug_favorites_icon);
    heart.performClick();
    // The heart must still respond after its tab's view was let go and shown again.
    await(() -> hearted(heart));
  }

  /** A list left below, whose row was opened, favourites nothing after the login. */
  @Test public void listRowFavouritesAfterLoginAndFollowsTheDetail() throws Exception {
    UserManager.getInstance().userLogout();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Utility.search(main, 0, "Zenvatinib", 1, -1);
    View below = Robolectric.buildActivity(MyFliterListActivity.class, next(null)).setup().get().getWindow().getDecorView();
    await(() -> below.findViewById(R.id.drug_smiles) != null);
    // The row tapped on the first list leaves a detail start in the queue, and the next(null)
    // after it consumes that start without opening it.
    below.findViewById(R.id.drug_smiles).performClick();
    next(null);
    Utility.search(main, 0, "Ceftaloxime", 1, -1);
    ActivityController<MyFliterListActivity> list = Robolectric.buildActivity(MyFliterListActivity.class, next(null)).setup();
    View root = list.get().getWindow().getDecorView();
    await(() -> root.findViewById(R.id.drug_favorites_icon) != null);
    // The list must show Ceftaloxime as its row before its heart is used.
    assertEquals("Ceftaloxime", ((TextView) root.findViewById(R.id.drug_title)).getText().toString());
    View heart = root.findViewById(R.id.drug_favorites_icon);
    String before = count(root), after = "" + (Integer.parseInt(before) + 1);
    heart.performClick();
    Intent toLogin = next(list.get());
    // A tap from a list row sends sender 0 to the login screen.
    assertEquals(0, toLogin.getIntExtra("sender", -1));
    String user = newUser(); // a fresh account, so no other test's favourites change
    logIn(toLogin, user, user);
    await(() -> hearted(root.findViewById(R.id.drug_favorites_icon)) && after.equals(count(root)));

    root.findViewById(R.id.drug_smiles).performClick();
    ActivityController<DrugDetailsActivity> detail = Robolectric.buildActivity(DrugDetailsActivity.class, next(list.get())).setup();
    View detailHeart = detail.get().findViewById(R.id.drug_favorites_icon);
    // The detail opened from the list already shows the heart filled.
    assertTrue(hearted(detailHeart));
    removeAfterConfirm(detailHeart);
    // Removal in the detail clears the heart in both the detail and the list, and the list's count
    // returns to its value from before the tap.
    await(() -> !hearted(detailHeart) && !hearted(root.findViewById(R.id.drug_favorites_icon)) && before.equals(count(root)));
    // The Zenvatinib list left below keeps an unfilled heart throughout.
    assertFalse(hearted(below.findViewById(R.id.drug_favorites_icon)));
    // Destroys both screens this test built through controllers.
    detail.destroy();
    list.destroy();
  }
}
