// Small replacement for WheelPicker by aigestudio (not served on Maven Central): only what this app calls.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the current one in the middle, dragging turns the wheel and the item
 * it stops on becomes current (reported to the OnItemSelectedListener).
 */
public class WheelPicker extends View {

    public static final int ALIGN_CENTER = 0, ALIGN_LEFT = 1, ALIGN_RIGHT = 2;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEMS = 7;

    private List data = new ArrayList();
    private int selectedItemPosition;
    private int currentItemPosition;
    private boolean cyclic;
    private boolean atmospheric;
    private boolean curved;
    private int itemAlign = ALIGN_CENTER;
    private int itemTextColor = 0xFF888888;
    private int selectedItemTextColor = Color.BLACK;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemSelectedListener listener;

    private float downY;
    private float scrollOffset; // in pixels; positive = dragged down (towards earlier items)

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        if (selectedItemPosition >= this.data.size()) selectedItemPosition = Math.max(this.data.size() - 1, 0);
        currentItemPosition = selectedItemPosition;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setSelectedItemPosition(int position) {
        position = Math.min(position, data.size() - 1);
        position = Math.max(position, 0);
        selectedItemPosition = position;
        currentItemPosition = position;
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    /**
     * The curved flag is stored, but onDraw never reads it, so items are always drawn flat. The
     * library draws them on a curved wheel when this is set.
     */
    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public void setItemAlign(int align) {
        this.itemAlign = align;
        invalidate();
    }

    public void setItemTextColor(int color) {
        this.itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        this.selectedItemTextColor = color;
        invalidate();
    }

    public void setItemTextSize(int size) {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int itemHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil((fm.descent - fm.ascent) * 1.8f);
    }

    /** Index of the item "offset" rows from the current one, or -1 when there is none. */
    private int indexAt(int offset) {
        int size = data.size();
        if (size == 0) return -1;
        int index = currentItemPosition + offset;
        if (cyclic) return ((index % size) + size) % size;
        return index >= 0 && index < size ? index : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (Object o : data) width = Math.max(width, (int) paint.measureText(String.valueOf(o)));
        width += getPaddingLeft() + getPaddingRight();
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        int rowShift = (int) (scrollOffset / h);
        float rest = scrollOffset - rowShift * h;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = indexAt(i - rowShift);
            if (index < 0) continue;
            float y = centerY + i * h + rest;
            boolean selected = Math.abs(y - centerY) < h / 2f;
            paint.setColor(selected ? selectedItemTextColor : itemTextColor);
            if (atmospheric) {
                float fade = 1f - Math.min(1f, Math.abs(y - centerY) / (h * (VISIBLE_ITEMS / 2f + 1)));
                paint.setAlpha((int) (255 * Math.max(fade, 0.2f)));
            }
            String text = String.valueOf(data.get(index));
            float textWidth = paint.measureText(text);
            float x;
            if (itemAlign == ALIGN_LEFT) x = getPaddingLeft();
            else if (itemAlign == ALIGN_RIGHT) x = getWidth() - getPaddingRight() - textWidth;
            else x = (getWidth() - textWidth) / 2f;
            canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    /**
     * When the finger is lifted, the wheel jumps straight to the nearest row, with no fling or
     * settling animation. The library keeps the wheel turning after a fling and only reports the
     * item it stops on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int rows = Math.round((event.getY() - downY) / itemHeight());
                scrollOffset = 0;
                int target = currentItemPosition - rows;
                int size = data.size();
                if (cyclic) target = ((target % size) + size) % size;
                else target = Math.max(0, Math.min(size - 1, target));
                boolean changed = target != currentItemPosition;
                currentItemPosition = target;
                invalidate();
                if (changed && listener != null) listener.onItemSelected(this, data.get(target), target);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
