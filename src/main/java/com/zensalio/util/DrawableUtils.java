/*
 * Decodes a drawable resource and writes it as a JPEG file at quality 100, returning the chosen
 * path. With external storage mounted the path is path + fileName, otherwise the app's files
 * directory + fileName, joined with no separator. fileName therefore needs a leading "/":
 * "/icon.jpg" gives ".../files/icon.jpg". The path is returned even when a later step fails,
 * because every Throwable is only printed.
 */
package com.zensalio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zensalio.appconfig.App;

import java.io.File;
import java.io.FileOutputStream;

public class DrawableUtils {
    /**
     * @param drawableResID 资源ID
     * @return 路径
     */
    public static String convertDrawablePath(String path, String fileName, int drawableResID) {
        String basePath = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {
                basePath = path + fileName;
            } else {
                basePath = App.getBaseApplication().getFilesDir().getAbsolutePath() + fileName;
            }
            final File file = new File(basePath);
            if (file.exists()) {
                // An existing file is deleted and recreated so an older image at that path is
                // replaced.
                file.delete();
            }
            file.createNewFile();
            final Bitmap pic = BitmapFactory.decodeResource(App.getBaseApplication().getResources(), drawableResID);
            final FileOutputStream fos = new FileOutputStream(file);
            try {
                pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return basePath;
    }
}
