/*
 * An AppCompatTextView whose canScrollHorizontally returns false for every direction, so it never
 * reports horizontal scrolling.
 */
package com.brarato.form.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NoScrollTextView extends AppCompatTextView {

    public NoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
