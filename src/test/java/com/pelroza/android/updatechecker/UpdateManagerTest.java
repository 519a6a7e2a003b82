/*
 * Drives the update flow on the main screen. The new-version dialog is accepted, a "Downloading"
 * dialog shows, and the APK is fetched into ZensalioApi.appPath with progress in notification 112.
 * An ACTION_VIEW install Intent for the saved file is then started. A second test builds
 * DownloadInstall directly with a URL that serves no file and expects that notification to end as
 * "Download failed". Both tests wait with await because the fetch answers on an io thread.
 */
package com.pelroza.android.updatechecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.pelroza.android.api.ZensalioApi;
import com.pelroza.android.api.requestmodel.PhoneEdition;
import com.zensalio.ServerTest;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.drug.ui.tab1.MainSearchFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

public class UpdateManagerTest extends ServerTest {

  @Test public void newerEditionIsOfferedAndItsApkFetchedWithNotificationProgress() throws Exception {
    // The APK is expected under appPath, so external storage is reported as mounted before the
    // flow starts.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File apk = new File(ZensalioApi.appPath, "DrugA-Z.apk");
    // Removing any earlier copy means the bytes read at the end can only come from this run's
    // download.
    apk.delete();
    MainActivity a = MainSearchFragmentTest.home();
    MainSearchFragmentTest.dialogWith("New version").findViewById(R.id.uialertdialog_positive).performClick();
    assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Downloading"));
    // The install Intent is only started once the download finishes off the main thread, so the
    // looper is run until one is queued.
    await(() -> shadowOf(a).peekNextStartedActivity() != null);
    Intent install = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertEquals(apk.getPath(), install.getData().getPath());
    // An APK is a zip archive, whose first two bytes are "PK"; ISO-8859-1 maps each byte to one
    // char, so two bytes give two chars.
    assertEquals("PK", new String(Files.readAllBytes(apk.toPath()), 0, 2, "ISO-8859-1"));
    Notification n = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(112);
    assertEquals("Download complete", n.extras.getString(Notification.EXTRA_TITLE));
    assertEquals(100, n.extras.getInt(Notification.EXTRA_PROGRESS));
  }

  @Test public void editionWithATwoDigitSegmentIsOfferedAndAFailedFetchSaysSo() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    String missing = server.url() + "zensalio-server/apk-missing/DrugA-Z.apk";
    // The version's first segment has two digits, and the dialog must still offer it and show its
    // text "Ten".
    new DownloadInstall(a, null).onCheckUpdateCompleted(new PhoneEdition.ApkInfo(missing, "10.0.0", "", "Ten", "0"));
    assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Ten"));
    ShadowDialog.getLatestDialog().findViewById(R.id.uialertdialog_positive).performClick();
    NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
    // The failure arrives asynchronously, so the looper is run until notification 112 exists and
    // its title reads "Download failed".
    await(() -> shadowOf(nm).getNotification(112) != null
        && "Download failed".equals(shadowOf(nm).getNotification(112).extras.getString(Notification.EXTRA_TITLE)));
  }
}
