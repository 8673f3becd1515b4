/*
 * Sets a KeyboardView listener that sends only onKey to action and ignores presses, releases, text
 * and swipes.
 */
package com.brarato.modules.meter.util

import android.inputmethodservice.KeyboardView

/**
 * 自定义键盘的按键事件：只关心 onKey(primaryCode, keyCodes)
 */
fun KeyboardView.onKeyAction(action: (primaryCode: Int, keyCodes: IntArray?) -> Unit) {
    setOnKeyboardActionListener(object : KeyboardView.OnKeyboardActionListener {
        // keyCodes can be null, so action has to handle null.
        override fun onKey(primaryCode: Int, keyCodes: IntArray?) = action(primaryCode, keyCodes)
        override fun onPress(primaryCode: Int) {}
        override fun onRelease(primaryCode: Int) {}
        override fun onText(text: CharSequence?) {}
        override fun swipeLeft() {}
        override fun swipeRight() {}
        override fun swipeDown() {}
        override fun swipeUp() {}
    })
}
