/*
 * Tests the login screen by building activities with Robolectric, typing into their fields and
 * tapping buttons, then checking the stored user, saved preferences, alert text and the Intents
 * each screen starts. A typical path is main() to log out and open MainActivity, a tap that starts
 * the login screen, next() to pull that Intent, and logIn() to run the screen until it finishes.
 * Results that come back later are waited for with await from ServerTest. The static helpers are
 * shared: UserRegisterActivityTest imports next, dialog, str and tap.
 */
package com.zensalio.user.user_login_regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.common.util.SPUtil;
import com.zensalio.ServerTest;
import com.zensalio.drug.activity.DrugDetailsActivity;
import com.zensalio.drug.activity.MyFliterListActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.manager.UserManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UserLoginActivityTest extends ServerTest {

  /** The next Intent the activity started for the class, skipping others. */
  public static Intent next(Activity from, Class<?> cls) {
    // Each call consumes the shadow's queue of started Intents as it goes, so an Intent skipped
    // here can't be found by a later call on the same activity.
    Intent i;
    while ((i = shadowOf(from).getNextStartedActivity()) != null) {
      // Intents without a component are passed over rather than failing the search.
      if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
    }
    // Reached once the queue is empty with no match, so the failure names the class the test
    // expected.
    throw new AssertionError("not started: " + cls);
  }

  /** The view of the latest showing dialog that has it (other screens' dialogs may come later). */
  public static View inDialog(int id) {
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    // Walks from the newest shown dialog back, so when several dialogs hold the same id, the
    // latest one still showing wins, and dismissed ones are skipped.
    for (int i = shown.size() - 1; i >= 0; i--) {
      View v = shown.get(i).findViewById(id);
      if (v != null && shown.get(i).isShowing()) return v;
    }
    // No showing dialog has the view; dialog() turns this into an empty string.
    return null;
  }

  /** The message of the latest alert still showing. */
  public static String dialog() {
    View m = inDialog(R.id.uialertdialog_message);
    // Empty rather than null, so callers can call equals on it inside await.
    return m == null ? "" : ((TextView) m).getText().toString();
  }

  public static String str(int id) {
    return RuntimeEnvironment.getApplication().getString(id);
  }

  /** Registers a new account through the API; its name is also its password. */
  public static String newUser() {
    String n = "u" + System.nanoTime();
    // toBlocking().first() waits on this thread for the reply, so the account exists before any
    // login uses it, and a failed call throws here.
    ZensalioService.INSTANCE.getZensalioApi().drugregistration(n, n + "@example.com", n, "2.0.1").toBlocking().first();
    return n;
  }

  /** Logs in on the login screen that the Intent opens and waits until it closes. */
  public static UserLoginActivity logIn(Intent intent, String name, String pass) {
    UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
    ((EditText) login.findViewById(R.id.username_edittext)).setText(name);
    ((EditText) login.findViewById(R.id.userpwd_edittext)).setText(pass);
    tap(login.findViewById(R.id.loginBtn));
    // Returns once the screen calls finish, so the caller can read the Intents it started from the
    // returned activity.
    await(login::isFinishing);
    return login;
  }

  public static MainActivity main() {
    // Logging out first means every test starting here sees the signed-out screens, whatever
    // earlier tests left behind.
    UserManager.getInstance().userLogout();
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  public static void meTab(MainActivity main) {
    ((RadioGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
  }

  public static void tap(View v) {
    v.performClick();
    // Idling the main looper runs whatever the click posted, so the tap's effects are visible when
    // this returns.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps the drug in a Home grid and returns the Intent that the tap starts. */
  static Intent tapHomeDrug(MainActivity main, int grid, String title, Class<?> opens) {
    ViewGroup g = (ViewGroup) main.findViewById(grid);
    // The grid fills in later, so this waits until the title appears before searching the
    // children.
    await(() -> texts(g).contains(title));
    for (int i = 0; i < g.getChildCount(); i++) {
      // Every child holding the title is tapped, and next then returns the first Intent for the
      // expected class.
      if (texts(g.getChildAt(i)).contains(title)) tap(g.getChildAt(i));
    }
    return next(main, opens);
  }

  @Test public void plainLoginFromTheMeHeader() {
    MainActivity main = main();
    meTab(main);
    tap(main.findViewById(R.id.custom_center));
    logIn(next(main, UserLoginActivity.class), "tester", "secret1");
    assertEquals("tester@example.com", UserManager.getInstance().getUser().user.mail);
    assertEquals("tester", SPUtil.get(main, "username", ""));
    assertEquals("secret1", SPUtil.get(main, "password", ""));
  }

  @Test public void loginFromAnInResearchDrugOpensItsDetailOrTheList() {
    MainActivity main = main();
    // While logged out, tapping this drug starts the login screen instead of its detail.
    Intent intent = tapHomeDrug(main, R.id.gv_drugTypes1, "Velorasib", UserLoginActivity.class);
    String n = newUser();
    UserLoginActivity login = logIn(intent, n, n);
    // After login, the screen forwards to the drug's detail, carrying the DrugModel whose nid is
    // 3001.
    assertEquals("3001", ((DrugModel) next(login, DrugDetailsActivity.class).getSerializableExtra("_drugModel")).nid);

    // Logs out again so the More tap also has to go through login.
    UserManager.getInstance().userLogout();
    tap(main.findViewById(R.id.zaiyan_more));
    login = logIn(next(main, UserLoginActivity.class), n, n);
    // This time login opens the filter list with item_type 6; the default of -1 makes a missing
    // key fail.
    assertEquals(6, next(login, MyFliterListActivity.class).getBundleExtra("bundle").getInt("item_type", -1));
  }

  @Test public void enterSubmitsTheEyeTogglesAndWrongCredentialsShowTheError() {
    UserManager.getInstance().userLogout();
    UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    tap(login.findViewById(R.id.loginBtn));
    // Read right after the tap with no await: empty fields give this message at once.
    assertEquals(str(R.string.invalid_name_password), dialog());
    EditText pwd = (EditText) login.findViewById(R.id.userpwd_edittext);
    // The eye toggles masking: the first tap shows the text and the second masks it again.
    tap(login.findViewById(R.id.userpwd_img));
    assertTrue(!(pwd.getTransformationMethod() instanceof PasswordTransformationMethod));
    tap(login.findViewById(R.id.userpwd_img));
    assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    ((EditText) login.findViewById(R.id.username_edittext)).setText("tester");
    pwd.setText("wrong");
    // Enter on the password field submits like the button; the server rejects the wrong password,
    // so the error is awaited.
    pwd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    await(() -> dialog().equals(str(R.string.name_password_error)));
    assertTrue(!UserManager.getInstance().isUserLogin());
  }

  @Test public void everySetCookieValueIsKeptAsItsOwnCookie() {
    String url = server.url() + "zensalio-server/";
    // Two values in one Set-Cookie list; each must become its own cookie rather than being joined
    // into one.
    UserManager.setCookie(Collections.singletonMap("Set-Cookie", Arrays.asList("ZSESSION=abc; Path=/", "lang=en; Path=/")), url);
    String cookies = CookieManager.getInstance().getCookie(url);
    // The cookie string is the failure message, so a failure shows what was actually stored.
    assertTrue(cookies, cookies.contains("ZSESSION=abc") && cookies.contains("lang=en"));
  }
}
