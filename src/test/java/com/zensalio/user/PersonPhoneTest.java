/*
 * Tests the profile screen and the avatar flow through the image picker. profile creates and logs
 * in a new account, opens its profile from the Me header and passes the activity back through a
 * one-slot array. pick taps the avatar, chooses a sheet row and checks that the picker was started
 * with request code 222. The main test fakes a gallery image, runs the picker to make a square
 * copy, feeds the result back to the profile and waits for the upload to change the user's avatar.
 */
package com.zensalio.user;

import static com.zensalio.user.user_login_regist.UserLoginActivityTest.inDialog;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.logIn;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.meTab;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.newUser;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.next;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.str;
import static com.zensalio.user.user_login_regist.UserLoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.obvazo.imageselector.ImageActivity;
import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.manager.UserManager;
import com.zensalio.user.user_login_regist.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Native graphics mode makes Bitmap encoding and decoding work on real pixels, which the size
 * checks on the 60 by 40 picture rely on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonPhoneTest extends ServerTest {

  /** Logs a new account in and opens its profile from the Me tab header; returns the account. */
  public static String profile(Activity[] out) {
    // The new account name also serves as its password and as the prefix of its mail.
    String n = newUser();
    logIn(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class), n, n);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    meTab(main);
    tap(main.findViewById(R.id.custom_center));
    // The activity goes out through the array because the return value is the account name.
    out[0] = Robolectric.buildActivity(PersonPhone.class, next(main, PersonPhone.class)).setup().get();
    return n;
  }

  static ShadowActivity.IntentForResult pick(Activity pp, int item, int text) {
    tap(pp.findViewById(R.id.circle_custom_image));
    // The sheet rows are the children of the dialog's item container, and item is a row index.
    View row = ((ViewGroup) inDialog(R.id.uialertdialog_sheet_items)).getChildAt(item);
    assertEquals(str(text), ((TextView) row).getText().toString());
    tap(row);
    ShadowActivity.IntentForResult r = shadowOf(pp).getNextStartedActivityForResult();
    // The profile starts the picker with request code 222, and the result is later delivered for
    // the same intent.
    assertEquals(222, r.requestCode);
    assertEquals(ImageActivity.class.getName(), r.intent.getComponent().getClassName());
    return r;
  }

  /** The gallery row opens the picker, whose square copy of the chosen picture becomes the avatar. */
  @Test public void theProfileShowsTheMailAndUploadsThePickedAvatar() throws Exception {
    Activity[] pp = new Activity[1];
    String n = profile(pp);
    assertEquals(n + "@example.com", ((TextView) pp[0].findViewById(R.id.txv_email_hint)).getText().toString());
    // Row 0 is the camera row, which starts the picker in camera-only mode.
    assertTrue(pick(pp[0], 0, R.string.setting_person_photo).intent.getBooleanExtra("cameraOnly", false));
    ShadowActivity.IntentForResult gallery = pick(pp[0], 1, R.string.setting_person_picture);
    // The gallery picker is limited to one picture.
    assertEquals(1, gallery.intent.getIntExtra("max", 0));

    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
    // Inserting one media row gives the picker a single grid entry, whose file path comes from the
    // media store.
    pp[0].getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    // Without this permission the picker cannot list the images.
    shadowOf(pp[0].getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
    Activity picker = Robolectric.buildActivity(ImageActivity.class, gallery.intent).setup().get();
    GridView grid = (GridView) picker.findViewById(R.id.grid);
    File original = new File((String) grid.getItemAtPosition(0));
    // The path from the media store has no file yet, so its folders are made and a real PNG is
    // written there.
    original.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(original)) {
      // The source is 60 wide and 40 high, so a square copy on the shorter side is 40 by 40, as
      // asserted below.
      Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    grid.performItemClick(null, 0, 0);
    picker.findViewById(R.id.btn_complete).performClick();
    Intent result = shadowOf(picker).getResultIntent();
    // The result list holds the path of the copy, not the path of the original.
    File copy = new File(result.getStringArrayListExtra("EXTRA_RESULT").get(0));
    Bitmap square = BitmapFactory.decodeFile(copy.getPath());
    // The original still exists, so the square picture is a separate file.
    assertEquals(Arrays.asList(40, 40, true), Arrays.asList(square.getWidth(), square.getHeight(), original.exists()));

    String before = UserManager.getInstance().getUser().user.userimg;
    // Delivers the picker's result code and data to the profile as if the picker had returned to
    // it.
    shadowOf(pp[0]).receiveResult(gallery.intent, shadowOf(picker).getResultCode(), result);
    // The copy is deleted once the profile has handled it, so its disappearance marks the point to
    // read the user again.
    await(() -> !copy.exists());
    String after = UserManager.getInstance().getUser().user.userimg;
    // The avatar must change to a server path containing /avatar/.
    assertTrue(!after.equals(before) && after.contains("/avatar/"));
  }
}
