// Small replacement for SmartSwipe by billy (not served on Maven Central): only what this app calls.
package com.billy.android.swipe.consumer;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.billy.android.swipe.SwipeConsumer;

/**
 * Pulls a drawer view out at the top (pull down) or bottom (pull up) of the wrapped content,
 * moving the content with it; let go past the drawer's height and the swipe opens.
 */
public class DrawerConsumer extends SwipeConsumer {

    public static final int DIRECTION_TOP = SwipeConsumer.DIRECTION_TOP;
    public static final int DIRECTION_BOTTOM = SwipeConsumer.DIRECTION_BOTTOM;

    /** Told how far a drawer is pulled and whether it opened. */
    public interface DrawerListener {
        void onPull(int direction, float distance, float openDistance);

        void onOpened(int direction);

        void onClosed(int direction);
    }

    private View topDrawer;
    private View bottomDrawer;
    private DrawerListener drawerListener;
    private float downY;
    private int dragging;
    private int opened;

    /**
     * Only top and bottom drawers exist in this stub; SmartSwipe's DrawerConsumer also takes left
     * and right drawer views.
     */
    public DrawerConsumer setTopDrawerView(View view) {
        topDrawer = view;
        return this;
    }

    public DrawerConsumer setBottomDrawerView(View view) {
        bottomDrawer = view;
        return this;
    }

    public DrawerConsumer setDrawerListener(DrawerListener listener) {
        drawerListener = listener;
        return this;
    }

    private View content() {
        return mWrapper == null ? null : mWrapper.getContentView();
    }

    private static int height(View drawer) {
        if (drawer == null) return 0;
        int h = drawer.getHeight();
        if (h <= 0) {
            drawer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            h = drawer.getMeasuredHeight();
        }
        if (h <= 0) h = (int) (60 * drawer.getResources().getDisplayMetrics().density);
        return h;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = content();
        if (content == null || opened != 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                int slop = ViewConfiguration.get(content.getContext()).getScaledTouchSlop();
                if (dy > slop && isDirectionEnable(DIRECTION_TOP) && !content.canScrollVertically(-1)) {
                    dragging = DIRECTION_TOP;
                } else if (dy < -slop && isDirectionEnable(DIRECTION_BOTTOM) && !content.canScrollVertically(1)) {
                    dragging = DIRECTION_BOTTOM;
                }
                if (dragging != 0) notifyStart(dragging);
                return dragging != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragging == 0) return false;
        View drawer = dragging == DIRECTION_TOP ? topDrawer : bottomDrawer;
        float openDistance = height(drawer);
        float distance = Math.abs(event.getY() - downY) / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(dragging, distance);
                if (drawerListener != null) drawerListener.onPull(dragging, distance, openDistance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragging;
                dragging = 0;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && distance >= openDistance) {
                    opened = direction;
                    moveTo(direction, openDistance);
                    if (drawerListener != null) drawerListener.onOpened(direction);
                    notifyOpened(direction);
                } else {
                    // A release short of the open distance snaps everything back at once, while
                    // SmartSwipe animates the drawer closed.
                    close();
                }
                return true;
        }
        return true;
    }

    private void moveTo(int direction, float distance) {
        View content = content();
        float offset = direction == DIRECTION_TOP ? distance : -distance;
        if (content != null) content.setTranslationY(offset);
        if (direction == DIRECTION_TOP && topDrawer != null) {
            topDrawer.setVisibility(View.VISIBLE);
            topDrawer.setTranslationY(offset - height(topDrawer));
        }
        if (direction == DIRECTION_BOTTOM && bottomDrawer != null && mWrapper != null) {
            bottomDrawer.setVisibility(View.VISIBLE);
            bottomDrawer.setTranslationY(offset + height(bottomDrawer));
        }
    }

    /** Pushes the drawer back and the content to its place. */
    public void close() {
        int direction = opened;
        opened = 0;
        View content = content();
        if (content != null) content.setTranslationY(0f);
        if (topDrawer != null) topDrawer.setVisibility(View.INVISIBLE);
        if (bottomDrawer != null) bottomDrawer.setVisibility(View.INVISIBLE);
        if (drawerListener != null && direction != 0) drawerListener.onClosed(direction);
        if (direction != 0) notifyClosed(direction);
    }

    public boolean isOpened() {
        return opened != 0;
    }
}
