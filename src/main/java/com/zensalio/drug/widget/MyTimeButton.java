/*
 * A TextView that counts down in seconds: setters store the duration, step, three texts and two
 * enabled flags, init builds an Android CountDownTimer from them, and start runs it. Each tick
 * writes the seconds left between the before and after texts and applies enableInterval, and the
 * end writes the finish text and applies enableFinished. Calls must go setters, then init, then
 * start, and the count is cancelled when the view leaves its window.
 */
package com.zensalio.drug.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTimeButton extends TextView {
    /**
     * 计时器
     */
    private CountDownTimer countDownTimer;
    /**
     * 总计时时长
     */
    private long millisInFuture;
    /**
     * 间隔时间
     */
    private long countDownInterval;
    /**
     * 计时时显示在秒数前（setText）
     */
    private String mBeforeText = "";
    /**
     * 计时时显示在秒数后（setText）
     */
    private String mAfterText = "";
    /**
     * 计时结束后显示（setText）
     */
    private String mFinishText = "";

    /**
     * 计时时是否可点击
     */
    private boolean enableInterval;

    /**
     * 计时完成时是否可点击
     */
    private boolean enableFinished;


    public MyTimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyTimeButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyTimeButton(Context context) {
        // The shorter constructors chain to the three-argument one with null attributes and a zero
        // style.
        this(context, null);
    }

    public MyTimeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init() {
        // Duration and interval are read only here, so changing them later needs another init. The
        // text and enabled settings are read on each tick and apply at once. With a duration of 0,
        // start goes straight to onFinish. A count still running from an earlier init is stopped.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: with mBeforeText "Resend (", mAfterText "s)" and
                // 59,400 ms left, the text reads "Resend (59s)".
                setText(mBeforeText + millisUntilFinished / 1000 + mAfterText);
                // Applied on every tick, so for example enableInterval false keeps the button
                // disabled for the whole count.
                setEnabled(enableInterval);
            }

            public void onFinish() {
                setText(mFinishText);
                setEnabled(enableFinished);
            }
        };
    }

    public void start() {
        // init must have run first, because countDownTimer is created only there.
        countDownTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A closed screen's count stops, so the timer no longer holds this view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public long getMillisInFuture() {
        return millisInFuture;
    }

    public void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public long getCountDownInterval() {
        return countDownInterval;
    }

    public void setCountDownInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
    }

    public String getmBeforeText() {
        return mBeforeText;
    }

    public void setmBeforeText(String mBeforeText) {
        this.mBeforeText = mBeforeText;
    }

    public String getmAfterText() {
        return mAfterText;
    }

    public void setmAfterText(String mAfterText) {
        this.mAfterText = mAfterText;
    }

    public String getmFinishText() {
        return mFinishText;
    }

    public void setmFinishText(String mFinishText) {
        this.mFinishText = mFinishText;
    }

    public boolean isEnableInterval() {
        return enableInterval;
    }

    public void setEnableInterval(boolean enableInterval) {
        this.enableInterval = enableInterval;
    }

    public boolean isEnableFinished() {
        return enableFinished;
    }

    public void setEnableFinished(boolean enableFinished) {
        this.enableFinished = enableFinished;
    }
}
