/*
 * Renders a titled number input with an optional risk marker that opens an explanation dialog. In
 * ID-card mode the system keyboard is suppressed, and a KeyboardIdCardPopupWindow, created once
 * and reused, is attached to the field on tap or focus. Every text change is reported to the
 * afterTextChange callback, but the element value is only written when the field loses focus,
 * which also dismisses the popup. The builder setters must run before the row is bound, because
 * convert reads them.
 */
package com.brarato.modules.contract_tenant.element

import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.KeyBoardUtils
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.afterTextChanged
import com.brarato.ext.findColor
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.brarato.form.view.NoScrollEditText
import com.brarato.ui.popupwindow.KeyboardIdCardPopupWindow
import com.brarato.utils.SymbolFilter

/**
 * description: 证件号码元素
 */
class IdNumElement(tag: String = "", private var isIdCard: Boolean = false) : Element<String>(tag) {
    private var afterTextChange: ((String) -> Unit)? = null
    private var showAlert: Boolean = false
    private var excludeEnable: Boolean = false
    private var valueTxt: EditText? = null
    private var hintText: String = "请输入"
    private var idCardPopupWindow: KeyboardIdCardPopupWindow? = null

    init {
        setLayoutId(R.layout.element_id_num)
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        helper.itemView.findViewById<TextView>(R.id.titleTxt).text = title

        //风险提醒
        helper.itemView.findViewById<TextView>(R.id.alertTxt).apply {
            setVisible(showAlert)
        }
        helper.itemView.findViewById<TextView>(R.id.alertTxt).setOnClickListener {
            TipDialog(context).showTip("存在风险", "承租人姓名与证件号检测不通过，存在风险，请仔细核对。")
        }

        helper.itemView.findViewById<NoScrollEditText>(R.id.valueTxt).apply {
            // In ID-card mode, tapping the field opens the custom keyboard even when the field
            // already has focus, since the focus listener only fires when focus changes.
            if (isIdCard) {
                enableShowSoftInput(false)
                setOnClickListener {
                    showIcCardKeyboard(this)
                }
            } else {
                enableShowSoftInput(true)
            }
            setText(value)
            hint = hintText
            isEnabled = !isDisabled
            setTextColorRes(this, if (isDisabled) R.color.fontLight else R.color.fontDark)
            afterTextChanged { afterTextChange?.invoke(getEditValue(it)) }
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    // This is where the value is committed; an empty or null text is stored as an
                    // empty string.
                    setValue(getEditValue(text))
                    with(idCardPopupWindow) {
                        if (this?.isShowing == true) {
                            dismiss()
                        }
                    }
                } else {
                    if (isIdCard) {
                        KeyBoardUtils.closeKeyboard(this@IdNumElement.context, this)
                        showIcCardKeyboard(this)
                    }

                }
            }
            // Assigning filters replaces any filters already on the field, leaving SymbolFilter as
            // the only one.
            if (excludeEnable) filters = arrayOf(SymbolFilter())
            // Kept so that enableShowSoftInput and clearFocus can reach the bound field.
            valueTxt = this
        }


    }

    fun setHint(hintText: String): IdNumElement {
        this.hintText = hintText
        return this
    }


    fun setExcludeEnable(enable: Boolean): IdNumElement {
        this.excludeEnable = enable
        return this
    }

    /**
     * 内容改变事件
     */
    fun afterTextChange(afterTextChange: (String) -> Unit): IdNumElement {
        this.afterTextChange = afterTextChange
        return this
    }

    /**
     * 是否展示校验异常
     */
    fun showAlert(showAlert: Boolean): IdNumElement {
        this.showAlert = showAlert
        return this
    }


    private fun getEditValue(it: Editable?) = if (it.isNullOrEmpty()) "" else it.toString()

    private fun setTextColorRes(text: EditText, color: Int) {
        text.setTextColor(findColor(color))
    }


    /**
     * Forces focus onto the field first, so that moving away later fires the focus listener that
     * commits the value and closes this popup.
     */
    private fun showIcCardKeyboard(valueTxt: EditText) {
        valueTxt.isFocusable = true
        valueTxt.isFocusableInTouchMode = true
        valueTxt.requestFocus()

        enableShowSoftInput(false)

        if (null == idCardPopupWindow) {
            idCardPopupWindow = KeyboardIdCardPopupWindow(context)
        }
        if (idCardPopupWindow?.isShowing != true) {
            idCardPopupWindow?.setEditText(valueTxt)?.show()
        }


    }

    /**
     * Also flips isIdCard, so calling it with true switches the element out of ID-card mode on the
     * next bind.
     */
    fun enableShowSoftInput(show: Boolean) {
        isIdCard = !show

        valueTxt?.showSoftInputOnFocus = show
    }

    /**
     * Clearing the field's focus runs its focus listener, which stores the current text as the
     * value.
     */
    override fun clearFocus() {
        super.clearFocus()
        valueTxt?.clearFocus()
    }
}
