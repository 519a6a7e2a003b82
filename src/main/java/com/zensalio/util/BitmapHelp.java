/*
 * Writes bitmaps and byte arrays to files, compressing bitmaps as JPEG. The single enum constant
 * INSTANCE carries the instance methods savePic, which writes to a fresh temp file, and
 * saveBitmap, which writes under ZensalioApi.appPath. The static saveFile overloads chain:
 * name-only passes an empty path, the bitmap version compresses through bitmapToBytes, and the
 * byte version does the write. Failures come back as a null File or an empty path string, except
 * saveFile(String, byte[]), which returns nothing and only prints stack traces.
 */
package com.zensalio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.pelroza.android.api.ZensalioApi;
import com.pelroza.android.common.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public enum BitmapHelp {
    INSTANCE;

    /**
     * bitmap存储到临时文件,返回保存的文件
     */
    public File savePic(Bitmap b, String strFileName) {
        // Returns null for a null bitmap, and when the file cannot be created or written (a prefix
        // shorter than three characters makes createTempFile throw).
        if (b == null) {
            return null;
        }
        File file = null;
        FileOutputStream fos = null;
        try {
            // createTempFile puts the file in the system temp directory with generated characters
            // between the prefix and ".jpg", so each call makes a new file.
            file = File.createTempFile(strFileName, ".jpg");
            fos = new FileOutputStream(file);
            // Quality 95, lower than the 100 used by bitmapToBytes and saveBitmap.
            b.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            IOUtil.closeQuietly(fos);
        }
        return file;
    }

    /**
     * 保存图片
     */
    public static String saveFile(Context c, String name, Bitmap bitmap) {
        // The empty path goes through the blank-path branch below, so the file lands in the
        // zensalio folder on external storage.
        return saveFile(c, "", name, bitmap);
    }

    public static String saveFile(Context c, String path, String name, Bitmap bitmap) {
        // The bitmap is compressed fully into memory before any file is touched, so it must be
        // non-null.
        byte[] bts = bitmapToBytes(bitmap);
        return saveFile(c, path, name, bts);
    }

    public static byte[] bitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail; the whole JPEG is held in the byte array that is
        // returned.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Returns the written path, or "" on any failure, including a failed close. A blank or null
     * path means the zensalio folder on external storage. No extension is added, so "a.jpg" becomes
     * "<external>/zensalio/a.jpg".
     */
    public static String saveFile(Context c, String path, String name, byte[] bytes) {
        File file;
        FileOutputStream fos = null;
        String fileName = "";
        try {
            String extName = "";
            if (path == null || path.trim().length() == 0) {
                path = Environment.getExternalStorageDirectory() + "/zensalio//";
            }

            file = new File(path);
            if (!file.exists()) {
                // The mkdirs result is not checked; if the folder cannot be made, opening the
                // stream throws and the method returns "".
                file.mkdirs();
            }

            file = new File(path, name + extName);
            // fileName is set before the write, which is why the catch and the failed-close branch
            // must reset it to "".
            fileName = file.getPath();

            file = new File(path, name + extName);
            fos = new FileOutputStream(file);
            fos.write(bytes);
        } catch (Exception e) {
            fileName = "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    fileName = "";
                }
            }
        }

        return fileName;
    }

    /**
     * Creates the file if missing and writes input from the start, replacing any old content;
     * every error is only printed, so callers cannot tell whether the write succeeded.
     */
    public static void saveFile(String fileName, byte[] input) {
        File file = new File(fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(fileName);
            fileOutputStream.write(input);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //操作完成关闭流
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * bitmap存储,返回保存的文件
     */
    public File saveBitmap(String bitName, Bitmap mBitmap) {
        // Writes bitName + ".jpg" under ZensalioApi.appPath and recycles the bitmap once it is
        // written, so callers must not draw it afterwards. Returns null on failure.
        File f;
        FileOutputStream fOut = null;
        try {
            // The directory is created if missing, as in the byte-array saveFile above.
            File sdCardDir = new File(ZensalioApi.appPath);
            if (!sdCardDir.exists()) {
                sdCardDir.mkdirs();
            }
            f = new File(sdCardDir.getAbsolutePath(), bitName + ".jpg");

            fOut = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            // Recycling comes only after compress and flush succeed; if either throws, the bitmap
            // is returned to the caller unrecycled along with null.
            mBitmap.recycle();
        } catch (Exception e) {
            return null;
        } finally {
            IOUtil.closeQuietly(fOut);
        }
        return f;
    }
}
