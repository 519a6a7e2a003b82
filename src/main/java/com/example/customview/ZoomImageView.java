/*
 * Shows a drawable fitted inside the view and zooms and pans it with two matrices. zoom holds the
 * user's accumulated scale and translation. apply rebuilds matrix as the fit-to-centre transform
 * followed by zoom, then corrects both so the image stays on screen. Pinch and double tap go
 * through zoomTo, which keeps scale in step with zoom, while drags post translations into zoom
 * directly. rect holds the image's on-screen bounds after each apply, and the scroll handler reads
 * it to decide when the parent may take the drag.
 */
package com.example.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView fitted to its centre that zooms by pinch between minScale and maxScale, steps
 * mid, max, min on double tap, pans when zoomed and reports single taps.
 */
public class ZoomImageView extends ImageView {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final Matrix zoom = new Matrix();
    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    /**
     * Tracks the total factor already in zoom so zoomTo can post only the ratio: going from 1.75
     * to 3 posts 3 / 1.75, about 1.71.
     */
    private float scale = 1;
    private float minScale = 1;
    private float midScale = 1.75f;
    private float maxScale = 3;
    private OnViewTapListener onViewTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to the range: at scale 2.8 with a factor of 1.2 the result would be
                // 3.36, so it becomes 3.
                float s = Math.max(minScale, Math.min(maxScale, scale * detector.getScaleFactor()));
                zoomTo(s, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) onViewTapListener.onViewTap(ZoomImageView.this, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Cycles upward and wraps: 1 goes to 1.75, 1.75 to 3, and 3 back to 1.
                zoomTo(scale < midScale ? midScale : scale < maxScale ? maxScale : minScale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At the image's edge the parent (a pager) may take the drag.
                if (scale <= minScale || dx < 0 && rect.left >= 0 || dx > 0 && rect.right <= getWidth()) {
                    // dx is negative when the finger moves right; with the left edge already
                    // visible the image can't pan further that way, so the pager may intercept.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // The image follows the finger, hence the negated step; apply then pulls it back
                // if this opens a gap at an edge.
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMidScale(float midScale) {
        this.midScale = midScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can call this before the field initializers run, while zoom is
        // still null.
        if (zoom == null) return;
        zoom.reset();
        scale = 1;
        apply();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // apply returns early while the view has no size, so the fit is first computed here.
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims the gesture from the parent at its start; the scroll handler hands it back at the
        // image's edges.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) getParent().requestDisallowInterceptTouchEvent(true);
        scaleDetector.onTouchEvent(event);
        // The gesture detector is skipped during a pinch, so moving two fingers neither pans nor
        // counts as a tap.
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        return true;
    }

    private void zoomTo(float s, float x, float y) {
        // Scaling about the focus point keeps the spot under the fingers fixed.
        zoom.postScale(s / scale, s / scale, x, y);
        scale = s;
        apply();
    }

    /**
     * Fits the drawable to the view's centre, applies the zoom and keeps the image on screen:
     * centred on an axis where it is smaller than the view, else with no gap at its edges.
     */
    private void apply() {
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        if (d == null || w == 0 || h == 0) return;
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Aspect-preserving fit: a 1000x500 drawable in a 500x500 view becomes 500x250 with its
        // top at 125.
        matrix.setRectToRect(rect, new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        matrix.postConcat(zoom);
        matrix.mapRect(rect);
        // Narrower than the view: centred. Wider: shifted to close any gap, so a left edge at 20
        // px gives dx = -20.
        float dx = rect.width() <= w ? (w - rect.width()) / 2 - rect.left
                : rect.left > 0 ? -rect.left : rect.right < w ? w - rect.right : 0;
        float dy = rect.height() <= h ? (h - rect.height()) / 2 - rect.top
                : rect.top > 0 ? -rect.top : rect.bottom < h ? h - rect.bottom : 0;
        // The correction also goes into zoom so the next gesture starts from the clamped spot, and
        // into rect so onScroll sees the final bounds.
        zoom.postTranslate(dx, dy);
        matrix.postTranslate(dx, dy);
        rect.offset(dx, dy);
        setImageMatrix(matrix);
    }
}
