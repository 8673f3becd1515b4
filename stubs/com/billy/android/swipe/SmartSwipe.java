// Small replacement for SmartSwipe by billy (not served on Maven Central): only what this app calls.
package com.billy.android.swipe;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Wraps a view (or an activity's window content) in a SmartSwipeWrapper, in the view's place. */
public class SmartSwipe {

    public static SmartSwipeWrapper wrap(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        SmartSwipeWrapper wrapper = new SmartSwipeWrapper(view.getContext());
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent instanceof SmartSwipeWrapper) return (SmartSwipeWrapper) parent;
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            if (lp != null) wrapper.setLayoutParams(lp);
            parent.addView(wrapper, index);
        }
        wrapper.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        wrapper.setContentView(view);
        return wrapper;
    }

    public static SmartSwipeWrapper wrap(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 1 && decor.getChildAt(0) instanceof SmartSwipeWrapper) {
            return (SmartSwipeWrapper) decor.getChildAt(0);
        }
        SmartSwipeWrapper wrapper = new SmartSwipeWrapper(activity);
        while (decor.getChildCount() > 0) {
            View child = decor.getChildAt(0);
            decor.removeViewAt(0);
            wrapper.addView(child);
        }
        if (wrapper.getChildCount() > 0) wrapper.setContentView(wrapper.getChildAt(0));
        decor.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return wrapper;
    }
}
