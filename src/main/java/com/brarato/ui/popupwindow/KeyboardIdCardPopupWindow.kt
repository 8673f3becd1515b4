/*
 * Shows a bottom popup that holds a custom KeyboardView and writes its key presses into an
 * attached EditText. Callers chain setEditText before show, and key presses do nothing until an
 * EditText is set. show displays the popup only when the context is an Activity, anchoring it to
 * the bottom of the window's decor view. The hide label dismisses the popup.
 */
package com.brarato.ui.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.view.Gravity
import android.view.LayoutInflater

import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ext.matchParent
import com.brarato.base.utils.ext.wrapContent
import com.brarato.ext.findColor

class KeyboardIdCardPopupWindow(private val context: Context) : PopupWindow(context) {
    private var mEditText: EditText? = null

    private val listener = object : KeyboardView.OnKeyboardActionListener {
        override fun swipeUp() {
        }

        override fun swipeRight() {
        }

        override fun swipeLeft() {
        }

        override fun swipeDown() {
        }

        override fun onText(text: CharSequence) {
        }

        override fun onRelease(primaryCode: Int) {
        }

        override fun onPress(primaryCode: Int) {}

        // The delete code removes the selection, or the one character before the cursor when
        // nothing is selected. Any other code is treated as a character and is inserted at the
        // cursor or replaces the selection. Example: text "123" with the cursor at 3 becomes "12"
        // after delete.
        override fun onKey(primaryCode: Int, keyCodes: IntArray) {
            mEditText?.let {
                it.text?.also { text ->
                    val length = it.length()
                    if (primaryCode == Keyboard.KEYCODE_DELETE) {
                        if (text.isNotEmpty() && length > 0) {
                            val start = it.selectionStart
                            val end = it.selectionEnd
                            if (start == end) {
                                // A collapsed cursor at 0 has nothing before it, so delete does
                                // nothing there.
                                if (start > 0) {
                                    text.delete(start - 1, end)
                                }
                            } else {
                                text.delete(start, end)
                            }
                        }
                    } else {
                        val start = it.selectionStart
                        val end = it.selectionEnd
                        if (start == end) {
                            // toChar turns the key code into its character, so code 49 inserts
                            // "1".
                            text.insert(start, primaryCode.toChar().toString())
                        } else {
                            text.replace(start, end, primaryCode.toChar().toString())
                        }
                    }
                }
            }
        }
    }

    init {
        width = matchParent()
        height = wrapContent()
        setBackgroundDrawable(ColorDrawable(findColor(R.color.background)))
        animationStyle = R.style.AnimFromBottom
        val contentView = LayoutInflater.from(context).inflate(R.layout.key_custom_idcard_layout, null)
        contentView.findViewById<TextView>(R.id.img_hide)?.apply {
            setTextColor(ThemeCache.primary)
            setOnClickListener { dismiss() }
        }
        contentView.findViewById<KeyboardView>(R.id.keyboard_view_idcard)?.apply {
            keyboard = Keyboard(context, R.xml.keyboard_idcard_numbers)
            isEnabled = true
            // Turns off the enlarged key preview that otherwise appears on each press.
            isPreviewEnabled = false
            setOnKeyboardActionListener(listener)
        }
        this.contentView = contentView
    }

    /**
     * Returns this so calls can be chained, as in setEditText(field).show().
     */
    fun setEditText(editText: EditText): KeyboardIdCardPopupWindow {
        mEditText = editText
        return this
    }

    fun show(): KeyboardIdCardPopupWindow {
        // A non-Activity context has no window to anchor to, so show returns without displaying
        // anything.
        if (context is Activity) {
            showAtLocation(
                context.window.decorView,
                Gravity.BOTTOM, 0, 0
            )
        }
        return this
    }
}
