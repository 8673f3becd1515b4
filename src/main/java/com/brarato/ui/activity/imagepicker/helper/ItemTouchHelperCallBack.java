package com.brarato.ui.activity.imagepicker.helper;

/**
 * What an adapter does when a row is dragged to another place or swiped away.
 */
public interface ItemTouchHelperCallBack {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
