/*
 * Draws a round check box sized to the shorter side of the view and keeps one checked flag.
 * setChecked(boolean) and onClick both go through setChecked(checked, animate), which stores the
 * flag, schedules a redraw and calls the single registered listener. onDraw reads the flag on
 * every pass and paints either the grey ring or the filled disc with its white tick.
 */
package com.brarato.form.model.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round check box of the multi picker: a ring when unchecked, a disc in mCheckedColor with a
 * tick when checked. onClick() toggles it; listeners hear every change of state.
 */
public class SmoothCheckBox extends View {
    private int mCheckedColor = Color.parseColor("#FB4846");
    private int mUnCheckedColor = Color.parseColor("#DFDFDF");
    private boolean mChecked;
    private OnCheckedChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTick = new Path();
    private final RectF mRect = new RectF();

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * @param animate drawn at once either way
     */
    public void setChecked(boolean checked, boolean animate) {
        // When the state is unchanged it returns before invalidating or notifying, so setting true
        // twice fires the listener once.
        if (mChecked == checked) return;
        mChecked = checked;
        invalidate();
        // The listener runs after the flag is stored, so isChecked() called inside it already
        // returns the new state.
        if (mListener != null) mListener.onCheckedChanged(this, mChecked);
    }

    public void onClick() {
        setChecked(!mChecked, true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the shorter side but at least 2 px. For a 48 px square it is
        // 4, so r = 24 - 4 = 20, which keeps the stroke inside the view.
        float stroke = Math.max(2f, size / 12f);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - stroke;
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        if (mChecked) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mCheckedColor);
            canvas.drawOval(mRect, mPaint);
            mTick.reset();
            mTick.moveTo(cx - r * 0.5f, cy);
            mTick.lineTo(cx - r * 0.1f, cy + r * 0.4f);
            mTick.lineTo(cx + r * 0.5f, cy - r * 0.35f);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(Color.WHITE);
            canvas.drawPath(mTick, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(mUnCheckedColor);
            canvas.drawOval(mRect, mPaint);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }
}
