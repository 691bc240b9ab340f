// Stand-in for MPAndroidChart 3.0's PieChart (library not served here): a View that keeps its pie data and draws one slice per
// entry, sized by value, coloured in list order and labelled with the entry's label; a tapped slice is highlighted (moved out).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Draws slices clockwise from the rotation angle, each sized by its absolute value, labels them
 * along each slice's middle ray, and covers the centre with a plain white hole; a tap toggles the
 * highlight of the slice under it.
 */
public class PieChart extends Chart<PieData> {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRotationAngle = 270f;
    private boolean mUsePercentValues = false;
    private boolean mRotationEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private boolean mDrawHole = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    /** True prints values as their percent of the total. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    /**
     * Only stored: the pie cannot be turned by dragging in this stub, unlike the library.
     */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    private RectF getCircleBox() {
        float shift = mData == null ? 0f : dp(mData.getDataSet().getSelectionShift());
        float left = getPaddingLeft() + mExtraLeftOffset + shift;
        float top = getPaddingTop() + mExtraTopOffset + shift;
        float right = getWidth() - getPaddingRight() - mExtraRightOffset - shift;
        float bottom = getHeight() - getPaddingBottom() - mExtraBottomOffset - shift;
        float radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f);
        float cx = (left + right) / 2f, cy = (top + bottom) / 2f;
        return new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    private float getTotal(PieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        return total;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float total = getTotal(set);
        RectF box = getCircleBox();
        if (total <= 0f || box.width() <= 0f) {
            return;
        }
        float radius = box.width() / 2f;
        float phase = getPhase(false);
        float shift = dp(set.getSelectionShift());
        IValueFormatter formatter = mData.getValueFormatter();
        mPaint.setStyle(Paint.Style.FILL);
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f * phase;
            double mid = Math.toRadians(angle + sweep / 2f);
            RectF slice = new RectF(box);
            if (isHighlighted(i, 0)) {
                slice.offset((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
            }
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(slice, angle, sweep, true, mPaint);

            float labelRadius = radius * (mDrawHole ? 0.75f : 0.6f);
            float lx = slice.centerX() + (float) Math.cos(mid) * labelRadius;
            float ly = slice.centerY() + (float) Math.sin(mid) * labelRadius;
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setTypeface(null);
            mTextPaint.setTextSize(dp(13f));
            if (entry.getLabel() != null) {
                canvas.drawText(entry.getLabel(), lx, ly, mTextPaint);
            }
            if (mData.isDrawValuesEnabled()) {
                float value = mUsePercentValues ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
                String text = formatter != null ? formatter.getFormattedValue(value, entry, 0) : String.valueOf(value);
                mTextPaint.setColor(mData.getValueTextColor());
                mTextPaint.setTypeface(mData.getValueTypeface());
                mTextPaint.setTextSize(dp(mData.getValueTextSize()));
                canvas.drawText(text, lx, ly + mTextPaint.getTextSize(), mTextPaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(box.centerX(), box.centerY(), radius * 0.5f, mPaint);
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(dp(10f));
    }

    /** A tap on a slice highlights it, a tap on the highlighted slice or beside the pie clears the highlight. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mHighlightPerTapEnabled) {
            int index = getIndexAt(event.getX(), event.getY());
            highlightValues(index < 0 || isHighlighted(index, 0) ? null : new Highlight[]{new Highlight(index, 0)});
            performClick();
        }
        return true;
    }

    private int getIndexAt(float x, float y) {
        PieDataSet set = mData.getDataSet();
        RectF box = getCircleBox();
        float dx = x - box.centerX(), dy = y - box.centerY();
        float total = getTotal(set);
        if (total <= 0f || Math.hypot(dx, dy) > box.width() / 2f) {
            return -1;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            start += Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            if (angle < start) {
                return i;
            }
        }
        return -1;
    }
}
