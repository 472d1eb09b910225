// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's calls in
// fragments/RegistryFragment.java; the library is not served by any registry here.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * A view drawing each data set of its LineData as a polyline, scaled so all entries fill the
 * plot. It has no touch handling: the zoom settings are only kept.
 */
public class LineChart extends View {
    private LineData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private boolean pinchZoomEnabled = false;
    private boolean doubleTapToZoomEnabled = true;
    /** Share of each data set drawn, from the left; animateX runs it from 0 to 1. */
    private float phaseX = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the data, kept by reference, and redraws. */
    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    /** Draws the lines from left to right over durationMillis. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float textSize = 10 * density;
        paint.setTextSize(textSize);
        float left = getPaddingLeft() + 8 * density;
        float top = getPaddingTop() + 8 * density;
        float right = getWidth() - getPaddingRight() - 8 * density;
        float bottom = getHeight() - getPaddingBottom() - 8 * density;

        if (data != null && legend.isEnabled()) {
            float x = left;
            for (ILineDataSet set : data.getDataSets()) {
                if (set.getLabel() != null) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor());
                    canvas.drawRect(x, bottom - textSize, x + textSize, bottom, paint);
                    paint.setColor(Color.BLACK);
                    canvas.drawText(set.getLabel(), x + textSize * 1.5f, bottom, paint);
                    x += textSize * 3 + paint.measureText(set.getLabel());
                }
            }
            bottom -= textSize * 1.5f;
        }
        if (description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            canvas.drawText(description.getText(), right - paint.measureText(description.getText()), bottom, paint);
            bottom -= textSize * 1.5f;
        }
        paint.setStyle(Paint.Style.STROKE);
        // The stub draws only an x axis line and five evenly spaced vertical grid lines, with no
        // labels. MPAndroidChart also draws axis labels and the left and right y axes.
        if (xAxis.isEnabled()) {
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(density);
            if (xAxis.isDrawGridLinesEnabled()) {
                for (int i = 0; i <= 4; i++) {
                    float x = left + (right - left) * i / 4;
                    canvas.drawLine(x, top, x, bottom, paint);
                }
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                canvas.drawLine(left, bottom, right, bottom, paint);
            }
        }
        // When no data is set, this stub draws nothing, whereas MPAndroidChart writes its no-data
        // text in the middle of the chart.
        if (data == null || data.getEntryCount() == 0) {
            return;
        }

        // The plot runs exactly from the data's minimum to its maximum, and each range is at least
        // 1. MPAndroidChart's y axis also leaves space above and below the data.
        float xMin = data.getXMin(), xRange = Math.max(data.getXMax() - xMin, 1f);
        float yMin = data.getYMin(), yRange = Math.max(data.getYMax() - yMin, 1f);
        for (ILineDataSet set : data.getDataSets()) {
            int count = (int) Math.ceil(set.getEntryCount() * phaseX);
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (e.getX() - xMin) / xRange * (right - left);
                float y = bottom - (e.getY() - yMin) / yRange * (bottom - top);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor());
                    canvas.drawCircle(x, y, 4 * density, paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, 2 * density, paint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor());
                    canvas.drawText(String.valueOf(e.getY()), x, y - 6 * density, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
        }
    }
}
