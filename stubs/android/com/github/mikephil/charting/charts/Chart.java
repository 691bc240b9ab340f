// Stand-in for MPAndroidChart 3.0's Chart (library not served here): the View base of the charts; keeps the data, description,
// legend, highlights and the entry animation, and draws a note while there is no data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected Highlight[] mIndicesToHighlight;
    protected boolean mTouchEnabled = true;
    protected float mExtraLeftOffset, mExtraTopOffset, mExtraRightOffset, mExtraBottomOffset;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private float mDragDecelerationFrictionCoef = 0.9f;
    private long mAnimStart;
    private int mAnimDuration;
    private Easing.EasingOption mAnimEasing = Easing.EasingOption.Linear;
    private boolean mAnimX;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(dp(10f));
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Nothing is cached from the data, so a redraw shows the change. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = dp(left);
        mExtraTopOffset = dp(top);
        mExtraRightOffset = dp(right);
        mExtraBottomOffset = dp(bottom);
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    /** Highlights the given entries; null clears every highlight. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    protected boolean isHighlighted(float x, int dataSetIndex) {
        if (mIndicesToHighlight != null) {
            for (Highlight h : mIndicesToHighlight) {
                if (h != null && h.getX() == x && h.getDataSetIndex() == dataSetIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Draws the entries from left to right over the given time. */
    public void animateX(int durationMillis) {
        startAnimation(durationMillis, Easing.EasingOption.Linear, true);
    }

    /** Draws the values growing from nothing over the given time. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        startAnimation(durationMillis, easing, false);
    }

    private void startAnimation(int durationMillis, Easing.EasingOption easing, boolean alongX) {
        mAnimStart = AnimationUtils.currentAnimationTimeMillis();
        mAnimDuration = durationMillis;
        mAnimEasing = easing;
        mAnimX = alongX;
        invalidate();
    }

    /** The share (0..1) of the animation along X or Y that is drawn now; asks for the next frame while it runs. */
    protected float getPhase(boolean alongX) {
        if (mAnimDuration <= 0 || mAnimX != alongX) {
            return 1f;
        }
        float elapsed = (AnimationUtils.currentAnimationTimeMillis() - mAnimStart) / (float) mAnimDuration;
        if (elapsed >= 1f) {
            mAnimDuration = 0;
            return 1f;
        }
        postInvalidateOnAnimation();
        return mAnimEasing.getInterpolation(Math.max(0f, elapsed));
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        drawData(canvas);
    }

    /** Draws the chart's data, which holds at least one entry. */
    protected abstract void drawData(Canvas canvas);
}
