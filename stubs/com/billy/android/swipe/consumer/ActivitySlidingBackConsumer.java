// Small replacement for SmartSwipe by billy (not served on Maven Central): only what this app calls.
package com.billy.android.swipe.consumer;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.billy.android.swipe.SwipeConsumer;

/**
 * Swiping from the left edge slides the activity's content right; let go past a third of the
 * width and the listeners hear onSwipeOpened (the activity closes itself there).
 */
public class ActivitySlidingBackConsumer extends SwipeConsumer {

    private final Activity activity;
    private float relativeMoveFactor = 0.5f;
    /**
     * Scrim color, shadow color and shadow size are only stored in this stub and never drawn,
     * whereas SmartSwipe paints a scrim and an edge shadow while the page slides.
     */
    private int scrimColor;
    private int shadowColor;
    private int shadowSize;
    private float downX, downY;
    private boolean tracking;
    private final int touchSlop;

    public ActivitySlidingBackConsumer(Activity activity) {
        this.activity = activity;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public ActivitySlidingBackConsumer setRelativeMoveFactor(float factor) {
        this.relativeMoveFactor = Math.max(0f, Math.min(1f, factor));
        return this;
    }

    public ActivitySlidingBackConsumer setScrimColor(int color) {
        this.scrimColor = color;
        return this;
    }

    public ActivitySlidingBackConsumer setShadowColor(int color) {
        this.shadowColor = color;
        return this;
    }

    public ActivitySlidingBackConsumer setShadowSize(int size) {
        this.shadowSize = size;
        return this;
    }

    private View content() {
        return mWrapper == null ? null : mWrapper.getContentView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tracking = isDirectionEnable(DIRECTION_LEFT) && (mEdgeSize <= 0 || downX <= mEdgeSize);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (tracking && dx > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    notifyStart(DIRECTION_LEFT);
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        float dx = Math.max(0f, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (content != null) content.setTranslationX(dx * (1f - relativeMoveFactor));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                // The content jumps straight back to zero with no animation, unlike SmartSwipe,
                // which slides the page back or off-screen after release.
                if (content != null) content.setTranslationX(0f);
                int width = mWrapper == null ? 0 : mWrapper.getWidth();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && width > 0 && dx > width / 3f) {
                    notifyOpened(DIRECTION_LEFT);
                } else {
                    notifyClosed(DIRECTION_LEFT);
                }
                return true;
        }
        return true;
    }
}
