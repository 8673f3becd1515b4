/*
 * Phone number input row that looks up flatmate data once a full 11-character number is present.
 * convert binds the EditText, caps input at 11 characters and attaches a TextWatcher. On each edit
 * the watcher reports the text to onValueChange, then either calls flatmateInfo and passes the
 * response to onAuth or, below 11 characters, calls onReactivate. The element's value is written
 * on focus loss or through setValueAndCheckBinding, not on every keystroke. The watcher is kept in
 * the view's tag so a rebound view drops its old watcher first.
 */
package com.brarato.modules.contract_tenant.element

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.ext.afterTextChanged
import com.brarato.ext.setTxtColor
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.rule.Rule
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.FlatmateResponse
import com.brarato.net.Net
import com.brarato.net.NetErrorHandler
import com.brarato.ui.widget.XEditText
import com.brarato.utils.SymbolFilter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * When requiredTitle is false, the title is not marked required and no phone rule is added, so any
 * value passes.
 */
class PhoneElement(requiredTitle: Boolean = true) :
    Element<String>(KEY) {
    companion object {
        const val KEY = "phone"
        fun get(form: Form): PhoneElement? {
            return form.getElementByTag(KEY) as? PhoneElement
        }
    }

    private var onValueChange: ((String?) -> Unit)? = null
    private var onAuth: ((FlatmateResponse) -> Unit)? = null
    private var onReactivate: (() -> Unit)? = null


    init {
        setLayoutId(R.layout.element_input)
        title = "手机号"
        if (requiredTitle) {
            setRequiredTitle(true)
            addRule(Rule.phone("请输入有效的手机号", false))
        }
        setDecoration(false)
    }


    /**
     * Holds the last bound view so clearFocus can reach it.
     */
    private var valueTxt: EditText? = null
    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        helper.itemView.findViewById<TextView>(R.id.titleTxt).text = title


        val valueTxt = helper.itemView.findViewById<XEditText>(R.id.valueTxt)
        valueTxt.setCursorThemeColor()
        (valueTxt.getTag(R.id.valueTxt) as? TextWatcher)?.let { valueTxt.removeTextChangedListener(it) }
        valueTxt.setText(value)
        // Because input is capped at 11 characters, the length == 11 checks mean the number is
        // complete.
        valueTxt.filters = arrayOf(InputFilter.LengthFilter(11), SymbolFilter())
        valueTxt.hint = "请输入"
        valueTxt.inputType = InputType.TYPE_CLASS_PHONE
        valueTxt.isEnabled = !isDisabled
        valueTxt.setTxtColor(if (isDisabled) R.color.fontLight else R.color.fontDark)
        // Pasting also writes the value at once, without waiting for focus loss.
        valueTxt.onPaste {
            val value = valueTxt.text?.toString()
            setValueAndCheckBinding(value)
        }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                val phone = editable?.toString()
                onValueChange?.invoke(phone)
                // Typing the 11th digit starts a lookup, and deleting back to 10 characters calls
                // onReactivate.
                if (phone?.length == 11) {
                    getAuthInfo(phone!!)
                } else {
                    onReactivate?.invoke()
                }
            }
        }
        valueTxt.addTextChangedListener(watcher)
        // Saved under R.id.valueTxt so the next convert can find and remove it.
        valueTxt.setTag(R.id.valueTxt, watcher)

        valueTxt.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // The value is committed only here or in setValueAndCheckBinding, so it can lag
                // the visible text while the user types.
                this.value = valueTxt.text?.toString()
            }
        }

        this.valueTxt = valueTxt
    }


    fun onValueChange(onValueChange: (String?) -> Unit): PhoneElement {
        this.onValueChange = onValueChange
        return this
    }

    fun onAuth(onAuth: (FlatmateResponse) -> Unit): PhoneElement {
        this.onAuth = onAuth
        return this
    }

    fun onReactivate(onReactivate: () -> Unit): PhoneElement {
        this.onReactivate = onReactivate
        return this
    }


    /**
     * Runs the same checks as the watcher, and the callbacks fire before value is assigned.
     */
    fun setValueAndCheckBinding(value: String?) {
        onValueChange?.invoke(value)
        if (value?.length == 11) {
            getAuthInfo(value!!)
        } else {
            onReactivate?.invoke()
        }
        this.value = value

    }

    private fun getAuthInfo(phone: String) {
        // Each call makes a new MainScope, so several lookups may be in flight and onAuth gets
        // each response as it arrives.
        val scope = MainScope()
        // NetErrorHandler goes into the coroutine context, so it receives errors from the request
        // and onAuth is skipped.
        scope.launch(NetErrorHandler) {
            val api = Net.jsonRetrofit.create(ContractApi::class.java)
            val result = api.flatmateInfo(phone)
            onAuth?.invoke(result)
        }
    }

    override fun clearFocus() {
        super.clearFocus()
        // Clearing the EditText's focus fires the focus listener, which commits the typed text to
        // value.
        valueTxt?.clearFocus()
    }

}
