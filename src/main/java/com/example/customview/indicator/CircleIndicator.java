/*
 * Draws one dot per page of an attached ViewPager, plus a highlighted dot whose place follows the
 * pager's scroll. setViewPager registers an internal page listener that copies position and offset
 * into selectedPos and offset, redraws, and forwards each callback to an optional
 * PageChangeListener. Measuring and drawing both count pages through the adapter and share
 * rowWidth, so the row is centred horizontally. paddingBottom adds a gap below the dots on top of
 * the view's normal padding.
 */
package com.example.customview.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager; the selected dot slides along as the pager scrolls.
 * Sizes are in pixels.
 */
public class CircleIndicator extends View {

    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private PageChangeListener listener;
    private int selected_color = 0xFF3990F1;
    private int unselected_color = 0xFFCCCCCC;
    private float radius;
    private int dotMargin;
    private int paddingBottom;
    /**
     * Together with offset this gives the highlighted dot's fractional index: 1 and 0.5 put it
     * halfway between dots 1 and 2.
     */
    private int selectedPos;
    private float offset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            selectedPos = position;
            offset = positionOffset;
            invalidate();
            if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            if (listener != null) listener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) listener.onPageScrollStateChanged(state);
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius is 3 dp and the default gap is three radii: at density 2 that is 6 px and 18 px.
        radius = 3 * getResources().getDisplayMetrics().density;
        dotMargin = (int) (3 * radius);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Removing before adding keeps a repeated call from registering the listener twice.
        viewPager.removeOnPageChangeListener(pageListener);
        viewPager.addOnPageChangeListener(pageListener);
        // Syncs to the current item before any scroll callback arrives.
        setSelectedPos(viewPager.getCurrentItem());
        // A new pager can change the dot count and so the measured width.
        requestLayout();
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        offset = 0;
        invalidate();
    }

    public void setDotMargin(int dotMargin) {
        this.dotMargin = dotMargin;
        requestLayout();
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        requestLayout();
    }

    public void setSelected_color(int selected_color) {
        this.selected_color = selected_color;
        invalidate();
    }

    public void setUnselected_color(int unselected_color) {
        this.unselected_color = unselected_color;
        invalidate();
    }

    private int count() {
        // Gives 0 without a pager or adapter; measure then shrinks to padding and draw does
        // nothing.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private float rowWidth(int count) {
        // For example, 3 dots of radius 6 with an 18 px gap: 36 px of dots plus 36 px of gaps
        // gives 72.
        return count * 2 * radius + Math.max(0, count - 1) * dotMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) rowWidth(count()) + getPaddingLeft() + getPaddingRight();
        // Height is one dot's diameter plus the view's vertical padding and the extra bottom gap.
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + paddingBottom;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) return;
        float step = 2 * radius + dotMargin;
        // Centre of the first dot: the left edge of the centred row plus one radius.
        float x = (getWidth() - rowWidth(count)) / 2 + radius;
        // The extra bottom gap is excluded so the dots centre in the space above it.
        float y = (getHeight() - paddingBottom) / 2f;
        paint.setColor(unselected_color);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
        paint.setColor(selected_color);
        // min keeps the dot on the row if the adapter shrank. With a 30 px step, position 1 and
        // offset 0.5 draw it 45 px right of the first dot.
        canvas.drawCircle(x + (Math.min(selectedPos, count - 1) + offset) * step, y, radius, paint);
    }
}
