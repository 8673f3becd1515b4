/*
 * Draws a 1-pixel line in a fixed color across the top edge of each attached RecyclerView child,
 * after the items have been drawn. The first child's line spans the full width inside the padding,
 * and every later line is inset by 16 dp on each side. The result is a full-width top border with
 * indented separators below it.
 */
package com.brarato.form.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarato.base.utils.ext.DimensionExtKt;

public class ElementDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint = new Paint();

    public ElementDecoration() {
        mPaint.setColor(Color.parseColor("#C7C7CC"));
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int count = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            float top = view.getTop();
            float bottom = view.getTop() + 1;
            int space = DimensionExtKt.getDp(16);
            // Index 0 is the first attached child, not adapter position 0, so after scrolling, the
            // full-width line follows whichever row is currently attached first.
            if (i == 0) {
                c.drawRect(left, top, right, bottom, mPaint);
            } else {
                c.drawRect(left + space, top, right - space, bottom, mPaint);
            }
        }
    }
}
