package com.obvazo.imageselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.GridView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageActivityTest {

  @Test public void choosingOneImageReturnsASquareCopy() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
    app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");

    Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    Intent intent = ImageActivity.choiceImage(caller, true, 1, false, null);
    Activity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
    GridView grid = activity.findViewById(R.id.grid);
    assertEquals(1, grid.getCount());
    File original = new File((String) grid.getItemAtPosition(0));
    original.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(original)) {
      Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    grid.performItemClick(null, 0, 0);
    activity.findViewById(R.id.btn_complete).performClick();

    ShadowActivity shadow = shadowOf(activity);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    String path = shadow.getResultIntent().getStringArrayListExtra("EXTRA_RESULT").get(0);
    assertNotEquals(original.getPath(), path);
    assertTrue(original.exists() && new File(path).exists());
    Bitmap copy;
    try (FileInputStream in = new FileInputStream(path)) {
      copy = BitmapFactory.decodeStream(in);
    }
    assertEquals(40, copy.getWidth());
    assertEquals(40, copy.getHeight());
  }
}
