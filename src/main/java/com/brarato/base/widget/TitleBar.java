package com.brarato.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title bar under the name the base layouts and their bindings use; it is
 * com.brarato.ui.widget.TitleBar.
 */
public class TitleBar extends com.brarato.ui.widget.TitleBar {

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
