package com.pelroza.android.common.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

    /** Closes the stream if there is one and ignores any error. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
