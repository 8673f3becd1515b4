/*
 * An AppCompatEditText that applies the shared cursor colour helper when constructed and always
 * reports that it cannot scroll horizontally, in either direction.
 */
package com.brarato.form.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.brarato.base.utils.ext.CursorExtKt;

public class NoScrollEditText extends AppCompatEditText {

    public NoScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        CursorExtKt.setCursorThemeColor(this);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
