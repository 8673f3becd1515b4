/*
 * Reserves a strip below each list item and paints it in the divider color across the parent's
 * width, inside its horizontal padding. getItemOffsets adds the divider height as bottom spacing,
 * and onDraw fills that strip under each visible child, optionally skipping the last one.
 */
package com.brarato.ui.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.brarato.R;

public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight;
    private Paint dividerPaint = new Paint();
    private boolean isLastDividerShow;


    public SimpleDividerDecoration(Context context, boolean isLastDividerShow) {
        this.dividerPaint.setColor(ContextCompat.getColor(context, R.color.diverColor));
        this.dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
        this.isLastDividerShow = isLastDividerShow;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = this.dividerHeight;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childSize = parent.getChildCount();
        int start = parent.getPaddingLeft();
        // 减去右padding
        int end = parent.getWidth() - parent.getPaddingRight();

        if (!isLastDividerShow) {
            // Hiding the last divider drops the final visible child from the loop: with 5
            // children, strips are drawn under the first 4. With no children the count becomes -1
            // and nothing is drawn.
            childSize = childSize - 1;
        }

        for (int i = 0; i < childSize; i++) {
            View view = parent.getChildAt(i);
            // 获得该View的下方的坐标
            int top = view.getBottom();
            // The strip spans dividerHeight pixels down from the child's bottom, matching the
            // space reserved in getItemOffsets.
            int bottom = top + dividerHeight;
            c.drawRect(start, top, end, bottom, dividerPaint);
        }
    }
}
