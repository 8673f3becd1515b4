// Small replacement for SmartSwipe by billy (not served on Maven Central): only what this app calls.
package com.billy.android.swipe;

import android.view.MotionEvent;

import com.billy.android.swipe.listener.SwipeListener;

import java.util.ArrayList;
import java.util.List;

/** Turns touch drags on a SmartSwipeWrapper into a swipe in one of its enabled directions. */
public abstract class SwipeConsumer {

    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 1 << 1;
    public static final int DIRECTION_TOP = 1 << 2;
    public static final int DIRECTION_BOTTOM = 1 << 3;
    public static final int DIRECTION_ALL = DIRECTION_LEFT | DIRECTION_RIGHT | DIRECTION_TOP | DIRECTION_BOTTOM;

    protected SmartSwipeWrapper mWrapper;
    protected int mEnabledDirection;
    protected int mEdgeSize;
    protected final List<SwipeListener> mListeners = new ArrayList<>();

    public SwipeConsumer enableDirection(int direction) {
        mEnabledDirection |= direction;
        return this;
    }

    public SwipeConsumer disableDirection(int direction) {
        mEnabledDirection &= ~direction;
        return this;
    }

    public boolean isDirectionEnable(int direction) {
        return (mEnabledDirection & direction) == direction;
    }

    public SwipeConsumer setEdgeSize(int edgeSize) {
        mEdgeSize = edgeSize;
        return this;
    }

    public SwipeConsumer addListener(SwipeListener listener) {
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
        return this;
    }

    public SmartSwipeWrapper getWrapper() {
        return mWrapper;
    }

    protected void onAttachToWrapper(SmartSwipeWrapper wrapper) {
        mWrapper = wrapper;
    }

    protected void notifyOpened(int direction) {
        for (SwipeListener l : new ArrayList<>(mListeners)) l.onSwipeOpened(mWrapper, this, direction);
    }

    protected void notifyStart(int direction) {
        for (SwipeListener l : new ArrayList<>(mListeners)) l.onSwipeStart(mWrapper, this, direction);
    }

    protected void notifyClosed(int direction) {
        for (SwipeListener l : new ArrayList<>(mListeners)) l.onSwipeClosed(mWrapper, this, direction);
    }

    /** True when this consumer takes over the gesture. */
    public abstract boolean onInterceptTouchEvent(MotionEvent event);

    public abstract boolean onTouchEvent(MotionEvent event);
}
