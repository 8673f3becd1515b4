/*
 * Drives a custom numeric keyboard panel that is part of the activity's layout, and keeps a
 * RecyclerView's height in step with that panel. The views are looked up from the activity, and
 * init touches several of them at once, so the layout must already be set when the helper is
 * built. Every show or hide goes through possiblyResizeChildOfContent, which sets the list to
 * variableViewHeight, or to that height minus customKeyboardHeight while the panel is open.
 * setVariableViewHeight and setIsShowCheckTip change those two heights. setOnKeyChange writes key
 * presses into an EditText and forwards a few codes to registered listeners instead.
 */
package com.brarato.modules.meter.util

import android.app.Activity
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.utils.ext.getDp
import com.brarato.ext.findColor
import com.brarato.ui.widget.DropAnim
import com.brarato.utils.FlashUtils

class KeyboardDeviceHelper(private val activity: Activity, private val recyclerView: RecyclerView) {

    /**
     * Although this is lazy, init reads it at once, so it is resolved during construction.
     */
    private val keyboardView by lazy { activity.findViewById<KeyboardView>(R.id.keyboard_view_device) }
    private val imgHide by lazy { activity.findViewById<ImageView>(R.id.img_hide) }
    private val imgZhi by lazy { activity.findViewById<ImageView>(R.id.img_zhi) }
    private val openFlashlight by lazy { activity.findViewById<TextView>(R.id.open_flashlight) }
    private val tvUse by lazy { activity.findViewById<TextView>(R.id.tv_use) }
    private val custom by lazy { activity.findViewById<LinearLayout>(R.id.custom) }
    private val tvTip by lazy { activity.findViewById<TextView>(R.id.tx_check_tip) }

    private val keyboard: Keyboard by lazy { Keyboard(activity, R.xml.keyboard_numbers) }

    /**
     * This is captured once in init and never read from the list again; setVariableViewHeight
     * rebuilds variableViewHeight from it.
     */
    private var recyclerViewHeight: Int = 0
    private var variableViewHeight: Int = 0// recyclerView 的可用高度
    private var customKeyboardHeight: Int = 0

    private var onMoveUpListener: (() -> Unit)? = null
    private var onMoveDownListener: (() -> Unit)? = null
    private var onPushListener: (() -> Unit)? = null
    private var onHiddenListener: (() -> Unit)? = null

    init {
        keyboardView.isEnabled = true//设置键盘可用
        keyboardView.keyboard = keyboard//设置软键盘
        keyboardView.isPreviewEnabled = false//将预览框去掉

        imgHide?.setOnClickListener {
            hideKeyboard()
            onHiddenListener?.invoke()
        }

        openFlashlight?.setOnClickListener {
            FlashUtils.switch(activity as FragmentActivity)

            val flashlight_close = activity.getString(R.string.flashlight_close)
            val flashlight_open = activity.getString(R.string.flashlight_open)
            // The label is chosen from the flash state read after the toggle, so it follows the
            // actual state rather than the intended one.
            setLightText(if (FlashUtils.isLightOn()) flashlight_close else flashlight_open)
        }

        imgZhi?.setOnClickListener {
            onPushListener?.invoke()
        }

        recyclerViewHeight = recyclerView.height
        variableViewHeight = recyclerViewHeight
        customKeyboardHeight = getDp(63) + keyboard.height // 根据键盘的高度 设置默认的 底部容器的高度
    }

    /**
     * The hidden case adds getDp(38) to the base height; for example, a base of 1000 gives 1000 +
     * getDp(38). The list is then sized as if the panel were closed, even when the panel is open.
     */
    fun setVariableViewHeight(isVisible: Boolean) {
        variableViewHeight = recyclerViewHeight
        if (!isVisible) {
            variableViewHeight += getDp(38)
        }
        possiblyResizeChildOfContent(true)
    }

    fun setInputValue(value: String?) {
        tvUse?.apply {
            // A null or empty value shows the placeholder in the dimmed colour.
            text = if (value.isNullOrEmpty()) "请输入" else value
            setTextColor(findColor(if (value.isNullOrEmpty()) R.color.white30 else R.color.white))
        }
    }

    fun setIsShowCheckTip(isShow: Boolean) {
        tvTip?.visibility = if (isShow) View.VISIBLE else View.GONE
        updateKeyBordHeight(isShow)
    }

    private fun updateKeyBordHeight(isShowTip: Boolean) {
        customKeyboardHeight =
            if (isShowTip) {
                // The tip adds getDp(40) to the panel. The list only shrinks by that amount on the
                // next possiblyResizeChildOfContent call, because nothing here resizes the list.
                getDp(63) + getDp(40)
            } else {
                getDp(63)
            } + keyboard.height

        val layoutParams = custom.layoutParams
        layoutParams.height = customKeyboardHeight
        custom.layoutParams = layoutParams
    }

    fun setLightText(string: String) {
        openFlashlight?.text = string
    }

    fun setKeyIcon(drawable: Drawable?) {
        imgZhi?.setImageDrawable(drawable)
    }

    fun hideKeyboard() {
        // The guard makes this a no-op unless the panel is VISIBLE. The list is resized right
        // away, without waiting for the close animation.
        if (custom?.visibility == View.VISIBLE) {
            DropAnim.getInstance().animateClose(custom)
            possiblyResizeChildOfContent(true)// 通知抬起recyclerView高度
            recyclerView.setPadding(0, 0, 0, getDp(40))
        }
    }

    fun hideKeyboardImmediately() {
        if (custom?.visibility == View.VISIBLE) {
            // This skips the close animation but applies the same resize and bottom padding as
            // hideKeyboard.
            custom.visibility = View.GONE
            possiblyResizeChildOfContent(true)// 通知抬起recyclerView高度
            recyclerView.setPadding(0, 0, 0, getDp(40))
        }
    }

    fun showKeyboard() {
        val visibility = custom?.visibility
        // Unlike the hide paths, the resize and the padding removal run inside the lambda handed
        // to animateOpen rather than immediately.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            DropAnim.getInstance().animateOpen(custom, customKeyboardHeight) {
                possiblyResizeChildOfContent(false)// 通知抬起recyclerView高度
                recyclerView.setPadding(0, 0, 0, 0)
            }
        }
    }

    fun setOnMoveUpListener(listener: () -> Unit) {
        onMoveUpListener = listener
    }

    fun setOnMoveDownListener(listener: () -> Unit) {
        onMoveDownListener = listener
    }

    fun setPushClickListener(listener: () -> Unit) {
        onPushListener = listener
    }

    fun setHiddenListener(listener: () -> Unit) {
        onHiddenListener = listener
    }

    /**
     * Each call installs a new handler for the given EditText. Characters are always appended at
     * the end of the text, whatever the cursor position.
     */
    fun setOnKeyChange(mEditText: EditText) {
        // 设置自定义键盘键入事件
        keyboardView.onKeyAction { primaryCode, _ ->
            // 向editText输入
            val char: Char = primaryCode.toChar()
            // If the field has no Editable, the key press is ignored.
            val editable = mEditText.text ?: return@onKeyAction
            val start = mEditText.length()
            when (primaryCode) {// 处理键盘其他按键动作, 如隐藏键盘等
                Keyboard.KEYCODE_DELETE -> { // 回退删除
                    // This removes the last character; if that empties the field, the start
                    // alignment and the 20dp left padding come back.
                    if (editable.isNotEmpty() && start > 0) {
                        editable.delete(start - 1, start)

                        if (editable.toString().isEmpty()) {
                            //什么都没有的时候。重置位置
                            mEditText.gravity = Gravity.CENTER_VERTICAL or Gravity.START
                            mEditText.setPadding(getDp(20), 0, 0, 0)
                        }
                    }
                }
                // Unlike the imgHide button, this path does not invoke onHiddenListener.
                Keyboard.KEYCODE_CANCEL -> {// 隐藏键盘
                    hideKeyboard()
                }
                // These two codes only forward to the move listeners and never edit the text.
                555556 -> {
                    onMoveDownListener?.invoke()
                }
                555554 -> {
                    onMoveUpListener?.invoke()
                }
                else // 输入字符
                -> {
                    // 判断是否存在重复的小数点
                    if (char.toString() == "." && (
                                editable.toString().isEmpty() || editable.toString()
                                    .contains(".")
                                )
                    ) {
                        // A "." is dropped when the field is empty or already has one; for
                        // example, "" stays "" and "3.5" stays "3.5".
                        return@onKeyAction
                    }
                    // Any other code is turned into a Char and appended, and non-empty text is
                    // centred with no padding.
                    editable.insert(start, char.toString())

                    mEditText.gravity = Gravity.CENTER
                    mEditText.setPadding(0, 0, 0, 0)
                }
            }
        }
    }

    /**
     * 重新调整 速抄的 container
     */
    private fun possiblyResizeChildOfContent(isHide: Boolean) {
        // When the panel is open, a variableViewHeight of 1500 and a customKeyboardHeight of 500
        // give a list height of 1000; when it is closed, the list gets the full 1500.
        val layoutParams = recyclerView.layoutParams
        if (isHide) {
            if (layoutParams.height != variableViewHeight) {
                layoutParams.height = variableViewHeight
            }
        } else {
            if (layoutParams.height != variableViewHeight - customKeyboardHeight) {
                layoutParams.height = variableViewHeight - customKeyboardHeight
            }
        }
        // The params are assigned back even when the height is unchanged, which still requests a
        // new layout.
        recyclerView.layoutParams = layoutParams
    }
}
