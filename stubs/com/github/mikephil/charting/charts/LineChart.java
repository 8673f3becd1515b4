// Small replacement for MPAndroidChart 3.x (not served on Maven Central): only what this app calls.
package com.github.mikephil.charting.charts;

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
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * A line chart drawn with plain Canvas calls: left-axis labels and grid lines, x-axis labels, each
 * line (straight or cubic), its fill, circles and values; the no-data text while it has no data.
 */
public class LineChart extends View {

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Stored but never drawn, whereas the library draws a right axis unless it is disabled.
     */
    private final YAxis axisRight = new YAxis();
    /**
     * Never drawn, whereas the library draws the legend by default.
     */
    private final Legend legend = new Legend();
    private Description description = new Description();
    private String noDataText = "No chart data available.";
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean dragEnabled = true;
    private boolean touchEnabled = true;
    private final float[] extraOffsets = new float[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    /**
     * This flag and the borders flag are only stored: no grid background or border is ever drawn,
     * unlike the library.
     */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /**
     * Both flags are only stored; this view handles no touches, so there is no dragging or
     * highlighting as in the library.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** The chart is drawn at once in its final state. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (xAxis.isAxisMinCustom()) minX = xAxis.getAxisMinimum();
        if (axisLeft.isAxisMinCustom()) minY = axisLeft.getAxisMinimum();
        if (maxX <= minX) maxX = minX + 1;
        if (maxY <= minY) maxY = minY + 1;

        paint.setTextSize(dp(axisLeft.getTextSize()));
        float labelWidth = axisLeft.isEnabled() ? paint.measureText(axisLeft.format(maxY)) + dp(6) : 0;
        float left = dp(extraOffsets[0]) + labelWidth;
        float top = dp(extraOffsets[1]);
        float right = getWidth() - dp(extraOffsets[2]);
        float bottom = getHeight() - dp(extraOffsets[3]) - (xAxis.isEnabled() ? dp(xAxis.getTextSize()) + dp(6) : 0);
        if (right <= left || bottom <= top) return;

        // left axis: labels and grid lines
        if (axisLeft.isEnabled()) {
            // Labels always split the range evenly into the label count, as the library does only
            // when labels are forced; the force flag is never read here.
            int count = axisLeft.getLabelCount();
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < count; i++) {
                float value = minY + (maxY - minY) * i / (count - 1);
                float y = bottom - (bottom - top) * i / (count - 1);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    paint.setColor(axisLeft.getGridColor());
                    paint.setStrokeWidth(dp(axisLeft.getGridLineWidth()));
                    canvas.drawLine(left, y, right, y, paint);
                }
                paint.setColor(axisLeft.getTextColor());
                canvas.drawText(axisLeft.format(value), left - dp(4), y + paint.getTextSize() / 3, paint);
            }
            paint.setColor(axisLeft.getAxisLineColor());
            paint.setStrokeWidth(dp(1));
            canvas.drawLine(left, top, left, bottom, paint);
        }
        // x axis: a label at each step
        if (xAxis.isEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(dp(1));
            canvas.drawLine(left, bottom, right, bottom, paint);
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(xAxis.getTextColor());
            float step = Math.max(xAxis.getGranularity(), (maxX - minX) / Math.max(xAxis.getLabelCount() - 1, 1));
            for (float v = minX; v <= maxX + 1e-3f; v += step) {
                float x = left + (right - left) * (v - minX) / (maxX - minX);
                canvas.drawText(xAxis.format(v), x, bottom + dp(4) + paint.getTextSize(), paint);
            }
        }
        // lines
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) continue;
            float[] xs = new float[entries.size()];
            float[] ys = new float[entries.size()];
            for (int i = 0; i < entries.size(); i++) {
                xs[i] = left + (right - left) * (entries.get(i).getX() - minX) / (maxX - minX);
                ys[i] = bottom - (bottom - top) * (entries.get(i).getY() - minY) / (maxY - minY);
            }
            Path path = new Path();
            path.moveTo(xs[0], ys[0]);
            for (int i = 1; i < xs.length; i++) {
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER || set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float cx = (xs[i - 1] + xs[i]) / 2;
                    path.cubicTo(cx, ys[i - 1], cx, ys[i], xs[i], ys[i]);
                } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    path.lineTo(xs[i], ys[i - 1]);
                    path.lineTo(xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(xs[xs.length - 1], bottom);
                fill.lineTo(xs[0], bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                // A fixed alpha of 85 is used; the library takes each set's own fill alpha, whose
                // default is 85.
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(dp(set.getValueTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < xs.length; i++) {
                paint.setColor(set.getCircleColor());
                // The set's circle radius is halved here, whereas the library draws circles with
                // the full radius, and the same holds for the hole radius.
                canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()) / 2, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(xs[i], ys[i], dp(set.getCircleHoleRadius()) / 2, paint);
                }
                List<Integer> colors = set.getValueTextColors();
                paint.setColor(colors == null || colors.isEmpty() ? Color.BLACK : colors.get(i % colors.size()));
                float value = entries.get(i).getY();
                canvas.drawText(value == (long) value ? String.valueOf((long) value) : String.valueOf(value), xs[i], ys[i] - dp(set.getCircleRadius()), paint);
            }
        }
        if (description != null && description.isEnabled()) {
            paint.setColor(description.getTextColor());
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right, bottom - dp(4), paint);
        }
    }
}
