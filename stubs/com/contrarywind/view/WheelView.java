// Small replacement for Android-PickerView by contrarywind (not served on Maven Central): only what this app calls.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

/** One wheel of a picker (drawn and turned by the WheelPicker replacement). */
public class WheelView extends WheelPicker {

    public enum DividerType { FILL, WRAP, CIRCLE }

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
