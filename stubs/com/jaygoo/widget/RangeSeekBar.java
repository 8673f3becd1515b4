// Small replacement for RangeSeekBar by jaygoo (not served on Maven Central): only what this app calls.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar from 0 to 100 with two thumbs; dragging the nearer thumb moves it (never past the other)
 * and reports both values. setProgress reports them too, as not from the user.
 */
public class RangeSeekBar extends View {

    /**
     * The range is fixed at 0 to 100 in this stub, unlike jaygoo's RangeSeekBar, whose minimum and
     * maximum can be set from XML attributes or from code.
     */
    private final float min = 0f;
    private final float max = 100f;
    private float left = 0f;
    private float right = 100f;
    private int progressColor = 0xFF4BD962;
    private int defaultColor = 0xFFD7D7D7;
    private OnRangeChangedListener listener;
    private boolean draggingLeft;
    private boolean dragging;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Here attrs go only to View. The attributes jaygoo's bar reads from XML for its range, mode
     * and colours are not read, so the defaults in the fields above apply whatever the layout
     * sets.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float leftValue, float rightValue) {
        leftValue = Math.max(min, Math.min(max, leftValue));
        rightValue = Math.max(min, Math.min(max, rightValue));
        left = Math.min(leftValue, rightValue);
        right = Math.max(leftValue, rightValue);
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left, right, false);
    }

    private float thumbRadius() {
        return 10 * getResources().getDisplayMetrics().density;
    }

    private float x(float value) {
        float r = thumbRadius();
        return r + (getWidth() - 2 * r) * (value - min) / (max - min);
    }

    private float value(float x) {
        float r = thumbRadius();
        float width = Math.max(1f, getWidth() - 2 * r);
        return Math.max(min, Math.min(max, min + (x - r) / width * (max - min)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * density);
        paint.setColor(defaultColor);
        canvas.drawLine(x(min), cy, x(max), cy, paint);
        paint.setColor(progressColor);
        canvas.drawLine(x(left), cy, x(right), cy, paint);
        for (float v : new float[]{left, right}) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x(v), cy, thumbRadius(), paint);
            paint.setColor(progressColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(x(v), cy, thumbRadius(), paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float v = value(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(v - left) < Math.abs(v - right) || (v < left);
                if (left == right) draggingLeft = v < left;
                dragging = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, draggingLeft);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(v);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                move(v);
                dragging = false;
                if (listener != null) listener.onStopTrackingTouch(this, draggingLeft);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void move(float v) {
        if (!dragging) return;
        if (draggingLeft) left = Math.min(v, right);
        else right = Math.max(v, left);
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left, right, true);
    }
}
