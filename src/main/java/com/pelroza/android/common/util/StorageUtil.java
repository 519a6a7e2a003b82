/*
 * True only when external storage is mounted with read and write access; read-only media count as
 * false.
 */
package com.pelroza.android.common.util;

import android.os.Environment;

public class StorageUtil {

    public static boolean hasSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
