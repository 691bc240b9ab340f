// Stand-in for MPAndroidChart 3.0's LineChart (library not served here): a View that keeps its line data, axes and formatters
// and draws each data set as a line through its entries, scaled to the axis range, with the X labels from the axis formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws each data set as a line with dots and an optional fill, all on one Y scale taken from the
 * left axis; unlike the library, it draws no grid lines, limit lines, legend or description and
 * handles no touch gestures.
 */
public class LineChart extends Chart<LineData> {

    private static final int LABEL_COUNT = 5;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom = false;
    // horizontal zoom (1 shows every entry) and the lowest x shown
    private float mScaleX = 1f;
    private float mViewLeftX = -Float.MAX_VALUE;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Only stores the flag: this stub has no touch handling, so dragging, scaling and pinch-zoom
     * do nothing, unlike the library.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** Zooms in by 1.4 on X. */
    public void zoomIn() {
        // Scales X only, unlike the library, which zooms both axes by 1.4 around the view centre.
        mScaleX *= 1.4f;
        invalidate();
    }

    /** Zooms out by 0.7 on X; the chart never shows less than all its entries. */
    public void zoomOut() {
        // X only; the library scales both axes by 0.7.
        mScaleX = Math.max(1f, mScaleX * 0.7f);
        invalidate();
    }

    /** Puts xValue at the left edge, as far as the zoom lets the view move. */
    public void moveViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        // yValue and axis are ignored here; the library also centres the view vertically on
        // yValue.
        mViewLeftX = xValue;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        // Both Y axes use the left axis range, so the right axis's own minimum and maximum are
        // ignored, unlike the library, which gives each axis its own range.
        yMin = mAxisLeft.getAxisMinimum(yMin);
        yMax = mAxisLeft.getAxisMaximum(yMax);
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        float xRange = Math.max(xMax - xMin, 1f) / mScaleX;
        float left = Math.max(xMin, Math.min(mViewLeftX, Math.max(xMin, xMax - xRange)));

        mTextPaint.setTypeface(mXAxis.getTypeface());
        float textHeight = mTextPaint.getTextSize();
        RectF content = new RectF(getPaddingLeft() + mExtraLeftOffset, getPaddingTop() + mExtraTopOffset + textHeight,
                getWidth() - getPaddingRight() - mExtraRightOffset, getHeight() - getPaddingBottom() - mExtraBottomOffset - textHeight);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            content.left += mTextPaint.measureText(mAxisLeft.getValueFormatter().getFormattedValue(yMax, mAxisLeft)) + dp(6f);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            content.right -= mTextPaint.measureText(mAxisRight.getValueFormatter().getFormattedValue(yMax, mAxisRight)) + dp(6f);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() && mXAxis.getLabelRotationAngle() != 0f) {
            float labelWidth = mTextPaint.measureText(mXAxis.getValueFormatter().getFormattedValue(xMax, mXAxis));
            float extra = (float) Math.abs(Math.sin(Math.toRadians(mXAxis.getLabelRotationAngle()))) * labelWidth;
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                content.bottom -= extra;
            } else {
                content.top += extra;
            }
        }
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        drawAxes(canvas, content, left, xRange, yMin, yMax);

        canvas.save();
        canvas.clipRect(content);
        float phase = getPhase(true);
        for (ILineDataSet set : mData.getDataSets()) {
            int count = (int) Math.ceil(set.getEntryCount() * phase);
            if (count == 0) {
                continue;
            }
            Path line = new Path();
            float firstX = 0, lastX = 0;
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = content.left + (e.getX() - left) / xRange * content.width();
                float py = content.bottom - (e.getY() - yMin) / (yMax - yMin) * content.height();
                if (i == 0) {
                    line.moveTo(px, py);
                    firstX = px;
                } else {
                    line.lineTo(px, py);
                }
                lastX = px;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(lastX, content.bottom);
                fill.lineTo(firstX, content.bottom);
                fill.close();
                drawFill(canvas, content, fill, set);
            }
            if (set.getLineWidth() > 0f) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(set.getLineWidth()));
                mPaint.setColor(set.getColor(0));
                canvas.drawPath(line, mPaint);
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getCircleColor());
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                canvas.drawCircle(content.left + (e.getX() - left) / xRange * content.width(),
                        content.bottom - (e.getY() - yMin) / (yMax - yMin) * content.height(), dp(set.getCircleRadius()), mPaint);
            }
        }
        canvas.restore();
    }

    private void drawFill(Canvas canvas, RectF content, Path fill, ILineDataSet set) {
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            canvas.save();
            canvas.clipPath(fill);
            drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
            drawable.draw(canvas);
            canvas.restore();
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(85);
            canvas.drawPath(fill, mPaint);
        }
    }

    private void drawAxes(Canvas canvas, RectF content, float left, float xRange, float yMin, float yMax) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1f));
        mPaint.setColor(Color.GRAY);
        for (int i = 0; i < LABEL_COUNT; i++) {
            // Labels sit at five evenly split raw values, whereas the library picks rounded label
            // steps.
            float value = yMin + (yMax - yMin) * i / (LABEL_COUNT - 1);
            float y = content.bottom - content.height() * i / (LABEL_COUNT - 1);
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                mTextPaint.setTypeface(mAxisLeft.getTypeface());
                canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(value, mAxisLeft), content.left - dp(3f), y, mTextPaint);
            }
            if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                mTextPaint.setTypeface(mAxisRight.getTypeface());
                canvas.drawText(mAxisRight.getValueFormatter().getFormattedValue(value, mAxisRight), content.right + dp(3f), y, mTextPaint);
            }
        }
        if (mAxisLeft.isEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
        }
        if (mAxisRight.isEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, mPaint);
        }
        if (!mXAxis.isEnabled()) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? content.bottom : content.top;
        canvas.drawLine(content.left, axisY, content.right, axisY, mPaint);
        if (mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTypeface(mXAxis.getTypeface());
            float angle = mXAxis.getLabelRotationAngle();
            mTextPaint.setTextAlign(angle == 0f ? Paint.Align.CENTER : (bottom ? Paint.Align.RIGHT : Paint.Align.LEFT));
            float labelY = bottom ? axisY + mTextPaint.getTextSize() : axisY - dp(3f);
            for (int i = 0; i < LABEL_COUNT; i++) {
                float value = left + xRange * i / (LABEL_COUNT - 1);
                float x = content.left + content.width() * i / (LABEL_COUNT - 1);
                canvas.save();
                canvas.rotate(-angle, x, labelY);
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(value, mXAxis), x, labelY, mTextPaint);
                canvas.restore();
            }
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }
}
