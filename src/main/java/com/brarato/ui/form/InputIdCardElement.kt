/*
 * Binds a titled text field whose text comes either from the system keyboard or, in id-card mode,
 * from a KeyboardIdCardPopupWindow attached to the field. On each bind, convert swaps in a fresh
 * TextWatcher and, in id-card mode, shows the popup on click or focus. The trimmed text is
 * committed to value when focus is lost or text is pasted, while typing alone only reports it
 * through onValueChange. The builder-style setters store options that take effect on the next
 * convert, and focus() relies on reload to request focus once.
 */
package com.brarato.ui.form

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.KeyBoardUtils
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.setPaddingRight
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.brarato.ui.popupwindow.KeyboardIdCardPopupWindow
import com.brarato.ui.widget.XEditText
import com.brarato.utils.SymbolFilter

/**
 * inputIdCardElement
 * @param tag 唯一标识，不要与别的element的tag一样
 * @param isIdCard 是否为身份证字符，
 *      true则使用自定义键盘输入
 */
class InputIdCardElement(tag: String = "", private var isIdCard: Boolean) : Element<String>(tag) {

    private var tip: String? = null
    private var onTapTip: ((String) -> Unit)? = null
    /**
     * This is called with the trimmed text on every edit and paste, and by setValue for values
     * that are not null.
     */
    internal var onValueChange: ((String?) -> Unit)? = null
    private var excludeEnable: Boolean = false
    private var requestFocus: Boolean = false
    /**
     * This holds the field from the latest bind and is null until convert has run, so
     * enableShowSoftInput and clearFocus reach the view only after binding.
     */
    private var valueTxt: EditText? = null
    private var hintText: String = "请输入"
    private var idCardPopupWindow: KeyboardIdCardPopupWindow? = null

    init {
        layoutId = R.layout.element_input
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        helper.itemView.findViewById<TextView>(R.id.titleTxt).text = title
        val valueTxt: XEditText =
            helper.itemView.findViewById<XEditText>(R.id.valueTxt).also {
                this@InputIdCardElement.valueTxt = it
                it.setCursorThemeColor()
                if (isIdCard) {
                    enableShowSoftInput(false)
                    it.setOnClickListener { _ ->
                        showIcCardKeyboard(it)
                    }
                } else {
                    enableShowSoftInput(true)
                }
                it.hint = hintText
                it.inputType = InputType.TYPE_CLASS_TEXT
                it.isEnabled = !isDisabled
                (it.getTag(R.id.valueTxt) as? TextWatcher)?.let { w ->
                    it.removeTextChangedListener(w)
                }
                // By the time setText runs, the previous bind's watcher, kept in the view tag, has
                // been removed and the new one is not yet added. Restoring the value therefore
                // reports no edit, and watchers never stack on a recycled view.
                it.setText(value)
                it.setTxtColor(
                    if (isDisabled)
                        R.color.fontLight
                    else R.color.fontDark
                )
                it.onPaste {
                    val value = it.text?.toString()?.trim()
                    onValueChange?.invoke(value)
                    this.value = value
                }
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        val value = s?.toString()?.trim()
                        onValueChange?.invoke(value)
                    }
                }
                it.addTextChangedListener(watcher)
                it.setTag(R.id.valueTxt, watcher)
            }
        valueTxt.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // Leaving the field commits the trimmed text and dismisses the popup if it is
                // open.
                value = valueTxt.text?.toString()?.trim()
                idCardPopupWindow?.run {
                    if (isShowing) dismiss()
                }
            } else if (isIdCard) {
                // On focus in id-card mode the system keyboard is closed first, so only the popup
                // is shown.
                KeyBoardUtils.closeKeyboard(context, valueTxt)
                showIcCardKeyboard(valueTxt)
            }
        }

        val showTip = !tip.isNullOrEmpty()
        val tipIcon = helper.itemView.findViewById<ImageView>(R.id.tipIcon)
        // The tip icon shows only for a disabled element with a non-empty tip, and the field drops
        // its right padding when the icon takes that space.
        tipIcon.setVisible(showTip && isDisabled)
        valueTxt.setPaddingRight(if (tipIcon.visibility == View.VISIBLE) 0 else 16)
        tipIcon.setOnClickListener {
            // A custom onTapTip handler returns Unit, so the TipDialog fallback runs only when no
            // handler is set.
            onTapTip?.invoke(tip!!) ?: TipDialog(context)
                .showTip("提示", tip!!)
        }

        if (excludeEnable) {
            valueTxt.filters = arrayOf(SymbolFilter())
        }
        if (requestFocus) {
            valueTxt.requestFocus()
            requestFocus = false
        }
    }

    private fun showIcCardKeyboard(valueTxt: EditText) {
        valueTxt.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        enableShowSoftInput(false)
        // The popup is created once per element and reused, and show runs only when it is not
        // already showing, so repeated clicks do not stack it.
        if (idCardPopupWindow == null) {
            idCardPopupWindow = KeyboardIdCardPopupWindow(context)
        }
        if (idCardPopupWindow?.isShowing == false) {
            idCardPopupWindow?.setEditText(valueTxt)?.show()
        }
    }

    fun enableShowSoftInput(enableShowSoftInput: Boolean) {
        // This changes the mode as well as the view flag: passing true turns off id-card handling
        // for later binds.
        isIdCard = !enableShowSoftInput
        valueTxt?.showSoftInputOnFocus = enableShowSoftInput
    }

    fun setHint(hint: String) = apply { hintText = hint }

    fun showTip(tip: String) = apply { this.tip = tip }

    fun setExcludeEnable(excludeEnable: Boolean) = apply { this.excludeEnable = excludeEnable }

    fun onTapTip(tapTip: (tip: String) -> Unit) = apply { this.onTapTip = tapTip }

    fun onValueChange(action: (value: String?) -> Unit) = apply {
        this.onValueChange = action
    }

    fun focus() {
        requestFocus = true
        reload()
    }

    /**
     * onValueChange is notified before storing, but only for values that are not null, so clearing
     * to null stays silent.
     */
    override fun setValue(value: String?): Element<String> {
        value?.run {
            onValueChange?.invoke(this)
        }
        return super.setValue(value)
    }

    override fun clearFocus() {
        super.clearFocus()
        // Clearing the field's focus fires its focus listener, which commits the text and
        // dismisses the popup.
        valueTxt?.clearFocus()
    }
}
