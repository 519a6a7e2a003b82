/*
 * Full-screen, swipeable viewer for a list of image paths passed in the fragment arguments. After
 * the view is bound, a pager adapter builds one zoomable image per path, loads it with Glide and
 * links a dot indicator to the pager. A single shared progress bar is shown when a load starts and
 * hidden when it succeeds or fails. Tapping an image or the close button pops the fragment off the
 * back stack.
 */
package com.zensalio.drug.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.customview.ZoomImageView;
import com.example.customview.indicator.CircleIndicator;
import com.example.customview.viewpager.MutipleTouchViewPager;
import com.zensalio.drug.adapter.MyBasePagerAdapter;
import com.zensalio.drug.base.BaseFragment;
import com.zensalio.drug.en_pro.R;

import java.util.ArrayList;

public class PutuPicLoopFragment extends BaseFragment
        implements ZoomImageView.OnViewTapListener {

    @BindView(R.id.drugmake_viewpager)
    MutipleTouchViewPager viewPager;

    @BindView(R.id.drugmake_indicator)
    CircleIndicator pageIndexor;
    /**
     * Image paths read from the arguments in onCreate, which makes newInstance the required way to
     * create this fragment.
     */
    private ArrayList<String> path;
    @BindView(R.id.loading_progress) ProgressBar loading_progress;

    public static PutuPicLoopFragment newInstance(ArrayList<String> path) {

        Bundle args = new Bundle();
        args.putStringArrayList("path", path);

        PutuPicLoopFragment fragment = new PutuPicLoopFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance with the
        // "path" key.
        path = getArguments().getStringArrayList("path");
    }

    @Override
    public View initFragmentView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_putu_layout, container, false);
    }

    @Override public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Alpha 250 out of 255 leaves the indicator background almost fully opaque.
        pageIndexor.getBackground().setAlpha(250);
        // The adapter takes an array, so the list is copied into one of exactly path.size()
        // elements.
        viewPager.setAdapter(new MyPutuAdapter(activity, path.toArray(new String[path.size()])));
        // The pager must have its adapter before it is passed to the indicator, which reads its
        // page count from that adapter.
        pageIndexor.setViewPager(viewPager);
    }

    @OnClick(R.id.close) public void setClose(View v){
        // Popping the back stack removes this viewer and returns to the screen that pushed it.
        activity.getSupportFragmentManager().popBackStack();
    }

    @Override public void onViewTap(View view, float x, float y) {
        activity.getSupportFragmentManager().popBackStack();
    }

    class MyPutuAdapter extends MyBasePagerAdapter<String>{

        public MyPutuAdapter(Context context, String[] objects) {
            super(context, objects);
        }

        /**
         * Every page gets a new ZoomImageView. Glide fills it asynchronously, so the view is
         * returned empty and shows the bitmap once onResourceReady runs.
         */
        @Override public Object instantiateItem(ViewGroup container, int position) {
            final ZoomImageView iv = new ZoomImageView(activity);
            Glide.with(PutuPicLoopFragment.this)
                    .load(objects[position])
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // A failed load still hides the spinner, so it does not stay visible
                            // forever on a broken path.
                            loading_progress.setVisibility(View.GONE);
                        }
                        @Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            iv.setImageBitmap(resource);
                            loading_progress.setVisibility(View.GONE);
                        }
                        @Override public void onStart() {
                            super.onStart();
                            // All pages share one progress bar, so whichever load started or
                            // finished last decides whether it is visible.
                            loading_progress.setVisibility(View.VISIBLE);
                        }
                    });
            // Zoom stays between 1x and 6x, with 2.5x as the middle step.
            iv.setMaxScale(6);
            iv.setMidScale(2.5f);
            iv.setMinScale(1);
            // A single tap on the picture closes the viewer through onViewTap.
            iv.setOnViewTapListener(PutuPicLoopFragment.this);
            // The pager adapter must add the page view to the container itself. The returned view
            // is the key object the pager uses for that page.
            container.addView(iv);
            return iv;
        }
    }
}
