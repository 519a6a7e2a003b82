/*
 * Tests downloads started from a WebView page. The page is opened through Utility.toWebUrl, and a
 * download is fired straight at the WebView's DownloadListener. The confirm dialog that appears
 * shows the file name and its size. Declining saves nothing and posts no notification. Confirming
 * writes the file under ZensalioApi.appPath and leaves one notification, titled Download complete,
 * at 100 of 100 and named after the file. A file the server lacks ends in a Download failed
 * notification.
 */
package com.zensalio.webviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelroza.android.api.ZensalioApi;
import com.zensalio.ServerTest;
import com.zensalio.drug.activity.StaticHTMLActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.util.Utility;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WebViewDownloadTest extends ServerTest {

  /** Starts a download from the page's WebView as a tapped link would; returns the confirm dialog. */
  private static Dialog offer(WebView web, String url) {
    // The arguments stand for what a WebView reports: a user agent, an empty content disposition,
    // the type image/png and a length of 20480 bytes, which the dialog shows as 0.02MB.
    shadowOf(web).getDownloadListener().onDownloadStart(url, "Mozilla/5.0", "", "image/png", 20480);
    shadowOf(Looper.getMainLooper()).idle();
    // After idling, the newest dialog is the confirm dialog the listener showed.
    return ShadowDialog.getLatestDialog();
  }

  private static File file(Dialog confirm, String size) {
    // The message's first line is the file name and its second line is the size; the name is
    // resolved inside ZensalioApi.appPath.
    String[] message = ((TextView) confirm.findViewById(R.id.uialertdialog_message)).getText().toString().split("\n");
    assertEquals("File size: " + size, message[1]);
    return new File(ZensalioApi.appPath, message[0]);
  }

  @Test public void webPageDownloadAsksThenSavesWithNotifications() {
    Application app = RuntimeEnvironment.getApplication();
    Utility.toWebUrl(app, server.url() + "zensalio-server/page/annual-report.html", 1); // as a push opens it
    // toWebUrl only starts the activity, so its Intent is taken from the application's queue to
    // build the screen.
    StaticHTMLActivity a = Robolectric.buildActivity(StaticHTMLActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    WebView web = (WebView) a.findViewById(R.id.static_webview);
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    Dialog declined = offer(web, server.url() + "zensalio-server/img/route-1002-1.png");
    File notSaved = file(declined, "0.02MB");
    // Deleting first stops a file left by an earlier run from failing the exists check below.
    notSaved.delete();
    declined.findViewById(R.id.uialertdialog_negative).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(declined.isShowing());
    assertFalse(notSaved.exists());
    // Declining posts no notification at all.
    assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

    Dialog confirm = offer(web, server.url() + "zensalio-server/img/route-1001-1.png");
    File saved = file(confirm, "0.02MB");
    // Deleting first stops a leftover file from passing the length check without a real download.
    saved.delete();
    confirm.findViewById(R.id.uialertdialog_positive).performClick();
    // Waits until the file has content and the first notification reads Download complete.
    await(() -> saved.length() > 0 && !shadowOf(nm).getAllNotifications().isEmpty()
        && "Download complete".equals(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle()));
    List<Notification> shown = shadowOf(nm).getAllNotifications();
    // A single notification remains, at full progress and named after the saved file.
    assertEquals(1, shown.size());
    assertEquals(100, shown.get(0).extras.getInt(Notification.EXTRA_PROGRESS));
    assertEquals(100, shown.get(0).extras.getInt(Notification.EXTRA_PROGRESS_MAX));
    assertEquals(saved.getName(), shadowOf(shown.get(0)).getContentText());
  }

  @Test public void failedDownloadSaysSoInItsNotification() {
    Application app = RuntimeEnvironment.getApplication();
    Utility.toWebUrl(app, server.url() + "zensalio-server/page/annual-report.html", 1);
    StaticHTMLActivity a = Robolectric.buildActivity(StaticHTMLActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // missing.pdf is not served, so confirming the download ends in the failure notification.
    offer((WebView) a.findViewById(R.id.static_webview), server.url() + "zensalio-server/document/missing.pdf")
        .findViewById(R.id.uialertdialog_positive).performClick();
    await(() -> !shadowOf(nm).getAllNotifications().isEmpty()
        && "Download failed".equals(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle()));
  }
}
