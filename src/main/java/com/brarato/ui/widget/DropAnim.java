/*
 * Opens or closes a view by animating its layout height. One shared instance builds a fresh
 * ValueAnimator on each call. animateOpen makes the view visible and grows it from 0, and
 * animateClose shrinks it from its current height and then hides it. Calls do not cancel one
 * another, so overlapping calls run side by side.
 */
package com.brarato.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Drop-down animation of a panel: opening grows its height from 0 to the given height, closing
 * shrinks it to 0 and hides it.
 */
public class DropAnim {
    /**
     * Length of both animations, in milliseconds.
     */
    private static final long DURATION = 200;
    private static DropAnim instance;

    public static synchronized DropAnim getInstance() {
        if (instance == null) instance = new DropAnim();
        return instance;
    }

    public void animateOpen(View view, int height) {
        // Same as opening with no end callback.
        animateOpen(view, height, null);
    }

    /**
     * @param onEnd runs once the panel is fully open; may be null
     */
    public void animateOpen(View view, int height, Runnable onEnd) {
        // The view is made visible before the animator starts, so it grows in sight from a height
        // of 0.
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(view, 0, height);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) onEnd.run();
            }
        });
        animator.start();
    }

    public void animateClose(View view) {
        // Starts from the view's current height, so a panel can be closed from whatever height it
        // has. The layout height is left at 0 afterwards.
        ValueAnimator animator = createDropAnimator(view, view.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden only once the shrink has finished.
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private ValueAnimator createDropAnimator(View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Each frame writes the animated height and sets the params again, which makes the
            // view lay out at that height.
            params.height = (int) animation.getAnimatedValue();
            view.setLayoutParams(params);
        });
        return animator;
    }
}
