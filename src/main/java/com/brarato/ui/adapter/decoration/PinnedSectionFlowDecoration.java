/*
 * Works in two passes with the list. getItemOffsets opens a gap of headerHeight above each item
 * that starts a group. onDrawOver paints headers into those gaps, plus one for the topmost visible
 * child. Groups are found by comparing getGroupId of neighbouring positions, so items of one group
 * must be adjacent.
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

/**
 * Draws a header above the first item of each group (date on the left, expenditure and income on
 * the right) and keeps the header of the topmost group pinned at the top of the list; the next
 * group's header pushes it up.
 */
public class PinnedSectionFlowDecoration extends RecyclerView.ItemDecoration {

    private final DecorationFlowCallback callback;
    private final int headerHeight;
    private final int padding;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PinnedSectionFlowDecoration(Context context, DecorationFlowCallback callback) {
        this.callback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are converted from dp. At density 2 the header is 80px tall and the side padding
        // is 30px.
        this.headerHeight = (int) (40 * density);
        this.padding = (int) (15 * density);
        this.backgroundPaint.setColor(ContextCompat.getColor(context, R.color.background));
        this.textPaint.setColor(ContextCompat.getColor(context, R.color.black));
        this.textPaint.setTextSize(14 * density);
    }

    private boolean isFirstInGroup(int position) {
        // Position 0 always starts a group. Any other position starts one when the previous
        // position's id differs.
        return position == 0 || callback.getGroupId(position - 1) != callback.getGroupId(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, get no header gap.
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (i == 0) {
                // The top group's header stays at the top until the last item of the group
                // scrolls above it.
                int bottom = Math.max(headerHeight, child.getTop());
                // The bounds check covers the last adapter item, which has no next item to compare
                // against.
                boolean lastOfGroup = position + 1 < itemCount
                        && callback.getGroupId(position + 1) != callback.getGroupId(position);
                // Take headerHeight 80 and a last-of-group child whose bottom is at 50. Then
                // bottom becomes 50, and the header spans -30 to 50, so it is pushed partly off
                // the top.
                if (lastOfGroup && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
                // This header is drawn even when the top child is mid-group. The position's own
                // texts are used, so the callback should return the group's texts for every
                // position.
                drawHeader(c, position, left, bottom - headerHeight, right, bottom);
            } else if (isFirstInGroup(position)) {
                // Fills the gap that getItemOffsets reserved above this child.
                drawHeader(c, position, left, child.getTop() - headerHeight, right, child.getTop());
            }
        }
    }

    private void drawHeader(Canvas c, int position, int left, int top, int right, int bottom) {
        c.drawRect(left, top, right, bottom, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // metrics.top is negative. Subtracting top and bottom from the height and halving centres
        // the text's bounding box in the header.
        float baseline = top + (headerHeight - metrics.bottom - metrics.top) / 2;
        c.drawText(callback.getGroupFirstLineDate(position), left + padding, baseline, textPaint);

        String out = callback.getGroupFirstLineAmountOut(position);
        String in = callback.getGroupFirstLineAmountIn(position);
        StringBuilder amounts = new StringBuilder();
        // A null or empty amount is left out. When both amounts are shown, two spaces separate
        // them.
        if (out != null && !out.isEmpty()) {
            amounts.append("支出 ¥").append(out);
        }
        if (in != null && !in.isEmpty()) {
            if (amounts.length() > 0) {
                amounts.append("  ");
            }
            amounts.append("收入 ¥").append(in);
        }
        String text = amounts.toString();
        // The text is right-aligned by measuring its width. An empty string draws nothing.
        c.drawText(text, right - padding - textPaint.measureText(text), baseline, textPaint);
    }
}
