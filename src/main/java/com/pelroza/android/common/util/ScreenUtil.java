/*
 * Gives the screen width in pixels and takes a full-length bitmap snapshot of a ScrollView.
 */
package com.pelroza.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ScrollView;

public class ScreenUtil {

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Draws the whole content of the scroll view, not only its visible part, on white. */
    public static Bitmap getViewBitmap(Context context, ScrollView scrollView) {
        // A ScrollView holds one child, so this sum is the full content height, including the part
        // scrolled out of view.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // The views must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Transparent areas of the views come out white rather than transparent.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }
}
