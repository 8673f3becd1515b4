// Small replacement for SwipeDelMenuLayout by mcxtzhang (not served on Maven Central): only what this app calls.
// The swipe itself is the one of the EasySwipeMenuLayout replacement in stubs/.
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;

import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

/**
 * A row whose first child is the content and whose other children form a delete menu to its
 * right; swiping left (when allowed) shows the menu, swiping back hides it.
 */
public class SwipeMenuLayout extends EasySwipeMenuLayout {

    private boolean ios = true;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether swiping left shows the menu. */
    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        setCanLeftSwipe(leftSwipe);
        return this;
    }

    /** iOS style: the open menu blocks other touches on the row (kept as a flag). */
    public SwipeMenuLayout setIos(boolean ios) {
        this.ios = ios;
        return this;
    }
}
