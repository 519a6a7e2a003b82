/*
 * A RelativeLayout used as a navigation bar: its XML children are looked up once in
 * onFinishInflate, and the public methods then show, hide, label or attach click listeners to
 * them. Every method depends on those lookups, so the bar must be inflated from a layout that
 * contains the listed ids before any method is called.
 */
package com.zensalio.drug.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensalio.drug.en_pro.R;

public class CommonNavBarView extends RelativeLayout {

    private TextView mLeftImageText;
    private ImageView mLeftImage;
    private ImageView mRightImage;
    private ImageView right_image_toleft;
    private TextView mRightText;
    private TextView mWithCenterImageCenterText;
    private TextView mWithLeftImageLeftText;

    public CommonNavBarView(Context context) {
        this(context, null);
    }

    public CommonNavBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {

        // The lookups are skipped in the layout editor preview, which leaves every field null
        // there.
        if (!isInEditMode()) {

            mLeftImage = (ImageView) findViewById(R.id.left_image);
            mLeftImageText = (TextView) findViewById(R.id.left_image_text);
            mRightImage = (ImageView) findViewById(R.id.right_image);
            right_image_toleft = (ImageView) findViewById(R.id.right_image_toleft);
            mRightText = (TextView) findViewById(R.id.right_text);
            mWithCenterImageCenterText = (TextView) findViewById(R.id.center_text_with_center_image);
            mWithLeftImageLeftText = (TextView) findViewById(R.id.left_text_with_left_image);
        }
        super.onFinishInflate();
    }

    public ImageView getNavBarRightFavItem() {
        // Only INVISIBLE is turned to VISIBLE; an icon that is GONE stays GONE.
        if (right_image_toleft.getVisibility() == INVISIBLE) {
            right_image_toleft.setVisibility(VISIBLE);
        }
        return right_image_toleft;
    }

    public void setWithLeftImageLeftText(String txt, OnClickListener listener) {
        // The back icon and its text are shown, but only the left text receives the listener.
        mLeftImage.setVisibility(VISIBLE);
        mLeftImageText.setVisibility(VISIBLE);
        mWithLeftImageLeftText.setText(txt);
        mWithLeftImageLeftText.setOnClickListener(listener);
        mWithLeftImageLeftText.setVisibility(VISIBLE);
    }

    public void setRightText(String text, OnClickListener listener) {
        // INVISIBLE hides the right icon while keeping its space in the layout.
        mRightImage.setVisibility(INVISIBLE);
        mRightText.setText(text);
        mRightText.setOnClickListener(listener);
        mRightText.setVisibility(VISIBLE);
    }

    public void setCenterTitle(String title) {
        mWithCenterImageCenterText.setText(title);
    }

    public String getTitle() {
        return (String) mWithCenterImageCenterText.getText();
    }

    public ImageView getNavBarRightItem() {
        // Unlike getNavBarRightFavItem, only GONE is turned to VISIBLE here; an INVISIBLE icon, as
        // setRightText leaves it, stays hidden.
        if (mRightImage.getVisibility() == GONE) {
            mRightImage.setVisibility(VISIBLE);
        }
        return mRightImage;
    }

    public void setLeftback(OnClickListener leftback) {
        // A null listener hides the back icon and its text but leaves any earlier listeners
        // attached.
        if (leftback != null) {
            mLeftImage.setVisibility(View.VISIBLE);
            mLeftImageText.setVisibility(View.VISIBLE);
            mLeftImageText.setOnClickListener(leftback);
            mLeftImage.setOnClickListener(leftback);
        } else {
            mLeftImage.setVisibility(View.GONE);
            mLeftImageText.setVisibility(View.GONE);
        }
    }
}
