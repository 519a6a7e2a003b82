package com.zensalio.util;

import java.util.Locale;

public class FileSizeUtil {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * sizeType 1 = B, 2 = KB, 3 = MB, 4 = GB: 1572864 bytes with 3 gives "1.50MB".
     */
    public static String formatFileSize(long size, int sizeType) {
        return String.format(Locale.US, "%.2f%s", size / Math.pow(1024, sizeType - 1), UNITS[sizeType - 1]);
    }
}
