package com.brarato.utils

import android.content.Context
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.modules.meter.util.onKeyAction

/**
 * Number keyboard of the older meter reading list (key_custom_device_layout with
 * R.xml.keyboard_numbers), shown at the bottom of the screen. One instance is shared: the list
 * makes it with getInstance(context, recyclerView), other screens reach it with getInstance() and
 * drop it with release(). Keys type into the field given by setEditText; the up and down keys
 * (codes 555554 and 555556) call the move listeners.
 */
class KeyboardDeviceUtil private constructor(context: Context, private val recyclerView: RecyclerView) {

    private val view: View = LayoutInflater.from(context).inflate(R.layout.key_custom_device_layout, null)
    private val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    private var editText: EditText? = null
    private var onMoveUpListener: (() -> Unit)? = null
    private var onMoveDownListener: (() -> Unit)? = null

    init {
        val keyboardView = view.findViewById<KeyboardView>(R.id.keyboard_view_device)
        keyboardView.keyboard = Keyboard(context, R.xml.keyboard_numbers)
        keyboardView.isPreviewEnabled = false
        keyboardView.onKeyAction { primaryCode, _ -> onKey(primaryCode) }
        view.findViewById<View>(R.id.img_hide).setOnClickListener { hideKeyboard() }
    }

    fun setOnMoveUpListener(listener: () -> Unit) {
        onMoveUpListener = listener
    }

    fun setOnMoveDownListener(listener: () -> Unit) {
        onMoveDownListener = listener
    }

    fun setEditText(editText: EditText) {
        this.editText = editText
    }

    fun setTitleName(titleName: String?) {
        view.findViewById<TextView>(R.id.tv_use).text = titleName
    }

    fun showKeyboard() {
        if (!popupWindow.isShowing) {
            popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0)
        }
    }

    fun hideKeyboard() {
        popupWindow.dismiss()
    }

    fun release() {
        hideKeyboard()
        if (instance === this) {
            instance = null
        }
    }

    private fun onKey(primaryCode: Int) {
        val editable = editText?.text ?: return
        when (primaryCode) {
            Keyboard.KEYCODE_DELETE -> if (editable.isNotEmpty()) editable.delete(editable.length - 1, editable.length)
            Keyboard.KEYCODE_CANCEL -> hideKeyboard()
            555554 -> onMoveUpListener?.invoke()
            555556 -> onMoveDownListener?.invoke()
            else -> {
                val char = primaryCode.toChar().toString()
                // A second decimal point, or one at the start, is not typed.
                if (char == "." && (editable.isEmpty() || editable.contains("."))) return
                editable.append(char)
            }
        }
    }

    companion object {
        private var instance: KeyboardDeviceUtil? = null

        @JvmStatic
        fun getInstance(): KeyboardDeviceUtil? = instance

        /**
         * The keyboard made for this list, or a new one when the list changed.
         */
        @JvmStatic
        fun getInstance(context: Context, recyclerView: RecyclerView): KeyboardDeviceUtil {
            instance?.let { if (it.recyclerView === recyclerView) return it else it.hideKeyboard() }
            return KeyboardDeviceUtil(context, recyclerView).also { instance = it }
        }
    }
}
