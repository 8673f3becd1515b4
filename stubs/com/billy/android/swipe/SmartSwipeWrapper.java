// Small replacement for SmartSwipe by billy (not served on Maven Central): only what this app calls.
package com.billy.android.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Holds a view in its place and lets its consumers turn drags on it into swipes. */
public class SmartSwipeWrapper extends FrameLayout {

    private final List<SwipeConsumer> consumers = new ArrayList<>();
    private SwipeConsumer current;
    protected View mContentView;

    public SmartSwipeWrapper(Context context) {
        super(context);
    }

    public View getContentView() {
        return mContentView;
    }

    void setContentView(View contentView) {
        mContentView = contentView;
    }

    public <T extends SwipeConsumer> T addConsumer(T consumer) {
        if (consumer != null && !consumers.contains(consumer)) {
            consumers.add(consumer);
            consumer.onAttachToWrapper(this);
        }
        return consumer;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) current = null;
        for (SwipeConsumer c : consumers) {
            if (c.onInterceptTouchEvent(ev)) {
                current = c;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (current == null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (SwipeConsumer c : consumers) c.onInterceptTouchEvent(ev);
            return !consumers.isEmpty();
        }
        if (current == null) {
            for (SwipeConsumer c : consumers) {
                if (c.onInterceptTouchEvent(ev)) {
                    current = c;
                    break;
                }
            }
        }
        if (current != null) return current.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
