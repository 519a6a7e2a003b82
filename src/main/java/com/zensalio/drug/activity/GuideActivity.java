/*
 * Shows a full-screen, three-page guide with a circle page indicator and leaves from the last page
 * through a start button. onCreate uses the annotated viewPager and circle_indicator fields only
 * after setContentView. The adapter gives each earlier position a plain ImageView and inflates a
 * button layout for the last one. The parallax transformer then slides that button as pages
 * scroll.
 */
package com.zensalio.drug.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.example.customview.indicator.CircleIndicator;
import com.zensalio.drug.adapter.MyBasePagerAdapter;
import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.util.Utility;

public class GuideActivity extends BaseActivity {
    /**
     * Fraction of the page width that the start button shifts for each unit of page position.
     */
    final float PARALLAX_COEFFICIENT = 0.5f;
    final float DISTANCE_COEFFICIENT = 0.5f;
    Integer[] topImages = new Integer[] {R.drawable.one, R.drawable.two, R.drawable.three};
    private ImageView image_guide;
    private ImageView start;
    @BindView(R.id.picslooper)
    ViewPager viewPager;
    @BindView(R.id.circle_indicator)
    CircleIndicator circle_indicator;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_newfeature_layout);

        viewPager.setAdapter(new PageLoopAdapter(this, topImages));

        // ARGB values: opaque white marks the selected dot and opaque light grey marks the others.
        circle_indicator.setSelected_color(0xFFFFFFFF);
        circle_indicator.setUnselected_color(0xFFCCCCCC);
        circle_indicator.setViewPager(viewPager);
        // Passing true makes ViewPager draw the pages from last to first.
        viewPager.setPageTransformer(true, new ParallaxTransformer(PARALLAX_COEFFICIENT,DISTANCE_COEFFICIENT));

    }

    class PageLoopAdapter extends MyBasePagerAdapter<Integer> {
        public PageLoopAdapter(Context context, Integer[] objects) {
            super(context, objects);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // With three images, position 2 gets the button layout, so topImages[2] is never shown
            // here, while positions 0 and 1 show their drawables.
            if (position == topImages.length - 1) {
                view = View.inflate(GuideActivity.this, R.layout.fragment_guide_pagetwo, null);
                // start always refers to the most recently inflated button, and the click handler
                // uses that field.
                start = (ImageView) view.findViewById(R.id.start);
                start.setOnClickListener(v -> {
                    start.setImageResource(R.drawable.start_nomal);
                    Utility.toMainAndFinish(GuideActivity.this);
                });
                container.addView(view);
            } else {
                ImageView iv = new ImageView(GuideActivity.this);
                iv.setImageResource(topImages[position]);
                container.addView(iv);
                view = iv;
            }
            return view;
        }
    }

    class ParallaxTransformer implements ViewPager.PageTransformer {
        float parallaxCoefficient, distanceCoefficient; // 视图差

        public ParallaxTransformer(float parallaxCoefficient, float distanceCoefficient) {
            this.parallaxCoefficient = parallaxCoefficient; // 视图增加的幅度
            this.distanceCoefficient = distanceCoefficient;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void transformPage(View page, float position) {
            // For example, a page 1080 px wide with coefficient 0.5 gives 540, so the button sits
            // at -540 px when position is -1 and at 0 px when the page is centred.
            float scrollXOffset = page.getWidth() * parallaxCoefficient;
            View view = page.findViewById(R.id.start);
            // Only the last page contains R.id.start; the plain ImageView pages have no id, so for
            // them the lookup returns null.
            if (view != null) {
                view.setTranslationX(scrollXOffset * position);
            }
        }
    }
}
