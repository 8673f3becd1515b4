/*
 * Draws divider lines under form rows in a RecyclerView and asks a Form, held through a weak
 * reference, which rows should get one. By default, each row whose element has a decoration and is
 * not hidden gets a line along its bottom edge, inset by space on both sides. Setting an
 * OnDrawDecoration listener replaces this default drawing entirely. Color, thickness and inset can
 * be changed through the setters; thickness and inset are given in dp.
 */
package com.brarato.form.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brarato.form.R;
import com.brarato.form.helper.Form;
import com.brarato.form.model.Element;

import java.lang.ref.WeakReference;

public class ExtendDecoration extends RecyclerView.ItemDecoration {

    private Paint paint = new Paint();

    /**
     * The reference is weak, so this decoration holds no strong reference to the form.
     */
    private WeakReference<Form> refs;

    /**
     * When this is non-null, onDrawOver calls it instead of drawing the default dividers.
     */
    private ExtendDecoration.OnDrawDecoration listener;

    //间距距离
    private float space;

    public ExtendDecoration(Form form) {
        this.refs = new WeakReference<Form>(form);
        // The form must still be reachable here, because its context supplies the default inset
        // from R.dimen.elementMargin and the line color.
        Context context = refs.get().getContext();
        this.space = context.getResources().getDimension(R.dimen.elementMargin);
        paint.setColor(ContextCompat.getColor(context, R.color.strokeLine));
        paint.setStyle(Paint.Style.FILL);
        // This width of 1 is in pixels; setThickness later replaces it with a dp value converted
        // to pixels.
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
    }

    /***
     * 设置画笔颜色
     * @param color 16进制
     */
    public void setColor(int color) {
        this.paint.setColor(color);
    }

    /**
     * 设置画笔粗细
     */
    public void setThickness(float thickness) {
        // The value is converted with the system display metrics; for example, 1 dp becomes 3 px
        // at a density of 3.0.
        this.paint.setStrokeWidth(dp2px(thickness));
    }

    /**
     * 设置间距
     */
    public void setSpace(float dp) {
        // This replaces the inset read from the dimension resource in the constructor, after
        // converting the dp value to pixels.
        this.space = dp2px(dp);
    }

    /****
     * 获取间距
     */
    public float getSpace() {
        return space;
    }

    /**
     * 获取画笔
     */
    public Paint getPaint() {
        return paint;
    }

    /**
     * @param c      Canvas
     * @param parent RecyclerView
     * @param state  RecyclerView.State
     */
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (listener != null) {
            this.listener.onDraw(c, parent, state);
        } else {
            drawDefaultDecoration(c, parent);
        }
    }

    /**
     * 绘制默认的分割线
     */
    private void drawDefaultDecoration(Canvas c, RecyclerView parent) {
        // Without an adapter there are no rows to check.
        if (parent.getAdapter() == null) return;
        // Adapter position i is paired with attached child i, so when there are fewer attached
        // children than items, getChildAt returns null and that row is skipped.
        int size = parent.getAdapter().getItemCount();
        float space = this.getSpace();
        float left = parent.getPaddingLeft() + space;
        float right = parent.getWidth() - parent.getPaddingRight() - space;
        for (int i = 0; i < size; i++) {
            //跳过没有分割线或已隐藏的元素
            Element<?> element = refs.get().getElementByVisiblePosition(i);
            if (element == null || !element.hasDecoration() || element.isHidden()) {
                continue;
            }
            View view = parent.getChildAt(i);
            if (view == null) {
                continue;
            }
            // The line sits on the child's bottom edge, which marks the boundary with the next
            // row.
            float y = view.getBottom();
            c.drawLine(left, y, right, y, paint);
        }
    }

    /**
     * 设置需要绘制分割线的回调
     */
    public void setOnDrawDecoration(ExtendDecoration.OnDrawDecoration listener) {
        this.listener = listener;
    }

    /**
     * dp转化为px
     */
    private float dp2px(float value) {
        // The conversion uses the system metrics, not the RecyclerView's context, so the device's
        // default density applies.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Lets a caller take over all divider drawing; it receives the same arguments as onDrawOver.
     */
    public interface OnDrawDecoration {
        void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state);
    }
}
