/*
 * Shows banner images in a ViewPager with a dot indicator and advances them on a timer. setData
 * and setDuration feed one shared runnable. restart is the single place that schedules it, and
 * touch and attach events pause or resume it. Each page is a fresh ImageView that Glide fills and
 * that opens its node's target on a tap.
 */
package com.zensalio.drug.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.customview.indicator.CircleIndicator;
import com.pelroza.android.api.requestmodel.MBannerModel;
import com.pelroza.android.common.analysis.TenddataHelper;
import com.pelroza.android.common.analysis.UmengHelper;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zensalio.drug.floatwindow.UrlListDetailBean;
import com.zensalio.drug.floatwindow.UrlListDetailClickListener;

import java.util.List;

/**
 * Banner pager with dots that moves to the next image every duration seconds while it is shown and
 * not touched. A tap logs the banner (1-based position) and opens the node's navto target.
 */
public class PicLooperView extends FrameLayout {

    private final ViewPager pager;
    private final CircleIndicator indicator;
    private List<MBannerModel.Nodes.Android> data;
    private long period;
    /**
     * Moves one page on and wraps with the modulo, so with 3 images index 2 goes to 0. It then
     * reposts itself, so one post keeps the loop going until it is removed.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // data.size() is at least 2 here, because restart only posts when the list has more
            // than one image.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size());
            postDelayed(this, period);
        }
    };

    /**
     * The indicator is added after the pager, so it draws over the images at the bottom centre
     * with 8dp of padding.
     */
    public PicLooperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager);
        indicator = new CircleIndicator(context);
        indicator.setSelected_color(0xFFFFFFFF);
        indicator.setUnselected_color(0x88FFFFFF);
        indicator.setPaddingBottom((int) (8 * getResources().getDisplayMetrics().density));
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * The adapter must be set before the indicator binds to the pager; restart then starts a new
     * full period.
     */
    public void setData(List<MBannerModel.Nodes.Android> data) {
        this.data = data;
        pager.setAdapter(new BannerAdapter(data));
        indicator.setViewPager(pager);
        restart();
    }

    public void setDuration(double seconds) {
        // Seconds become milliseconds: 2.5 gives 2500. A value of 0 or below leaves the loop
        // stopped.
        period = (long) (seconds * 1000);
        restart();
    }

    private void restart() {
        // Pending posts are always removed first, so two loops never run at once.
        removeCallbacks(next);
        if (period > 0 && data != null && data.size() > 1) postDelayed(next, period);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees the gesture even when child views consume it. A down pauses the
        // loop, and an up or cancel resumes it with a full period, so the image does not change
        // under the finger.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(next);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restart();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The loop runs only while the view is attached, and it stops again on detach.
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    /**
     * Each page's view is its own key object, so isViewFromObject compares them by identity and
     * destroyItem removes the view.
     */
    private class BannerAdapter extends PagerAdapter {

        private final List<MBannerModel.Nodes.Android> nodes;

        BannerAdapter(List<MBannerModel.Nodes.Android> nodes) {
            this.nodes = nodes;
        }

        @Override
        public int getCount() {
            return nodes == null ? 0 : nodes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MBannerModel.Nodes.Android.Node node = nodes.get(position).node;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(node.image).into(image);
            // The 1-based position is captured here for the click's logging callback: the first
            // image logs "1".
            String pos = String.valueOf(position + 1);
            image.setOnClickListener(new UrlListDetailClickListener((RxAppCompatActivity) getContext(),
                    new UrlListDetailBean(node.navto, null, node.detail, node.list, node.weburl), v -> {
                        UmengHelper.banner(getContext(), pos);
                        TenddataHelper.banner(getContext(), pos);
                    }));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
