package com.brarato.ui.activity.imagepicker.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told by ImagePreviewAdapter when a row is touched, so the owner can start dragging it.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
