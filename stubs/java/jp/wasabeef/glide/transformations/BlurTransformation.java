// Stands in for glide-transformations' BlurTransformation(Context) for Glide 3: a box blur of radius 25.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
    private static final int RADIUS = 25;

    public BlurTransformation(Context context) {
        super(context);
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int w = source.getWidth(), h = source.getHeight();
        int[] px = new int[w * h], tmp = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        blurRows(px, tmp, w, h);
        blurRows(tmp, px, h, w);
        Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (out == null) out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each row over 2*RADIUS+1 pixels (edges repeated) and writes it transposed. */
    private static void blurRows(int[] in, int[] out, int w, int h) {
        int n = 2 * RADIUS + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int[] sum = new int[4];
            for (int i = -RADIUS; i <= RADIUS; i++) add(sum, in[row + Math.min(Math.max(i, 0), w - 1)], 1);
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
                add(sum, in[row + Math.min(x + RADIUS + 1, w - 1)], 1);
                add(sum, in[row + Math.max(x - RADIUS, 0)], -1);
            }
        }
    }

    private static void add(int[] sum, int p, int sign) {
        for (int c = 0; c < 4; c++) sum[c] += sign * (p >>> (24 - 8 * c) & 0xff);
    }

    /**
     * The id names only the radius, while glide-transformations' BlurTransformation also puts its
     * sampling in the id, so the two give different cache keys.
     */
    @Override public String getId() {
        return "BlurTransformation(radius=" + RADIUS + ")";
    }
}
