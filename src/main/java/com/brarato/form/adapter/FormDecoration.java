/*
 * Draws a 1-pixel line in a fixed color along the bottom edge of each attached RecyclerView child,
 * over the drawn items. Lines between rows are inset by 16 dp on each side. The last attached
 * child's line spans the full padded width, which closes the list with a full-width bottom border.
 */
package com.brarato.form.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarato.base.utils.ext.DimensionExtKt;

public class FormDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint = new Paint();

    public FormDecoration() {
        mPaint.setColor(Color.parseColor("#DCE1EB"));
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int count = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            float top = view.getBottom();
            float bottom = view.getBottom() + 1;
            // count - 1 is the last attached child, so during scrolling the full-width line falls
            // on whichever row is currently attached last.
            if (i == count - 1) {
                c.drawRect(left, top, right, bottom, mPaint);
            } else {
                int space = DimensionExtKt.getDp(16);
                c.drawRect(left + space, top, right - space, bottom, mPaint);
            }
        }
    }
}
