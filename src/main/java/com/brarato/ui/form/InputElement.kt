/*
 * Binds a form row with a title and an editable field, turning the field's text into a typed value
 * T through a converter that only the companion factories (text, float, int, phone) set.
 * Builder-style setters store the hint, input type, filters, tip, sub-tip and suffix, and convert
 * copies them onto the recycled views on each bind. Every edit is reported through onValueChange,
 * but the text is stored with setValue only when the field loses focus or on paste. The field from
 * the last bind is kept so clearFocus can reach the view.
 */
package com.brarato.ui.form

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.formatNum
import com.brarato.ext.setPaddingRight
import com.brarato.ext.afterTextChanged
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.brarato.ui.widget.XEditText
import com.brarato.utils.DecimalFilter
import com.brarato.utils.SymbolFilter

class InputElement<T : Any>(tag: String = "") : Element<T>(tag) {

    private var inputType = InputType.TYPE_CLASS_TEXT

    private var hintText = "请输入"

    private var integerMax = 6
    private var decimalMax = 2

    /**
     * Set only through setValueConverter by the companion factories. An element built directly
     * with the constructor has no converter, so reading the field's text then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var valueConverter: ((String?) -> T?)

    /**
     * Field from the most recent bind, kept so clearFocus can drop its focus; null until convert
     * first runs.
     */
    private var valueTxt: EditText? = null

    private var suffix: Int? = null

    private var onTapSuffix: (() -> Unit)? = null

    private var excludeEnable = false

    private var maxSizeEnable = false

    private var tip: String? = null

    private var subTip: String? = null

    private var onValueChange: ((T?) -> Unit)? = null

    private var onTapSubTip: (() -> Unit)? = null

    private var onTapTip: ((String) -> Unit)? = null

    init {
        layoutId = R.layout.element_input
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        helper.getView<TextView>(R.id.titleTxt).text = this.title
        val editText = helper.getView<XEditText>(R.id.valueTxt).apply {
            //设置光标颜色为主题色
            setCursorThemeColor()
            (getTag(R.id.valueTxt) as? TextWatcher)?.let { removeTextChangedListener(it) }
            // Decimal fields show the value through formatNum and other types use toString; a null
            // value leaves the field empty.
            if (isFloat()) {
                setText(this@InputElement.value?.formatNum())
            } else {
                setText(this@InputElement.value?.toString())
            }
            hint = hintText
            inputType = this@InputElement.inputType
            isEnabled = !isDisabled
            setTxtColor(if (isDisabled) R.color.fontLight else R.color.fontDark)
            // A paste converts the whole text, notifies and stores it. Because setValue also
            // notifies for non-null values, such a value reaches onValueChange twice.
            onPaste {
                val editValue = getEditValue(text)
                onValueChange?.invoke(editValue)
                setValue(editValue)
            }
            // Each edit only notifies with the converted value; the element's own value is not
            // updated here.
            setTag(R.id.valueTxt, afterTextChanged { editable ->
                onValueChange?.invoke(getEditValue(editable))
            })

            // Leaving the field commits the typed text: it is converted and stored through
            // setValue.
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    //失去焦点
                    setValue(getEditValue(text))
                }
            }

            if (excludeEnable) {
                //表情过滤
                filters = arrayOf<InputFilter>(SymbolFilter())
            }

            // Assigning filters replaces the array, so when both flags are on only DecimalFilter
            // with integerMax and decimalMax (6 and 2 by default) stays active.
            if (maxSizeEnable) {
                filters = arrayOf<InputFilter>(DecimalFilter(integerMax, decimalMax))
            }

        }

        //提示图标显示
        val isTip = tip?.isNotEmpty() ?: false
        helper.getView<ImageView>(R.id.tipIcon).apply {
            // The tip icon shows only when a non-empty tip is set and the element is disabled.
            setVisible(isTip and isDisabled)
            //提示图标不显示时，输入框右侧留点padding
            editText.setPaddingRight(if (visibility == View.VISIBLE) 0 else 16)

            setOnClickListener {
                // invoke returns Unit, so the dialog is shown only when no onTapTip handler is
                // set.
                onTapTip?.invoke(tip!!) ?: TipDialog(this@InputElement.context).showTip("提示", tip!!)
            }
        }

        //子标题
        val isSubTip = subTip != null && subTip!!.isNotEmpty()
        // The sub-tip label shows only for a non-empty subTip; its click handler is installed
        // either way.
        helper.getView<AppCompatTextView>(R.id.tx_share).apply {
            setVisible(isSubTip)
            if (isSubTip) {
                text = subTip
            }
            setOnClickListener {
                onTapSubTip?.invoke()
            }
        }

        this.valueTxt = editText
        val isSuffix = suffix != null
        // The suffix icon and its click handler are set only when showSuffix gave a drawable
        // resource.
        helper.getView<ImageView>(R.id.icon_suffix).apply {
            setVisible(isSuffix)
            if (isSuffix) {
                this.setImageDrawable(ContextCompat.getDrawable(this@InputElement.context, suffix!!))
                setOnClickListener {
                    onTapSuffix?.invoke()
                }
            }
        }
    }

    /**
     * True only for the exact flags the float factory sets, number class plus decimal flag;
     * Kotlin's infix or binds tighter than ==.
     */
    private fun isFloat() = inputType == InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

    /**
     * 设置hint
     */
    fun setHint(hintText: String): InputElement<T> {
        this.hintText = hintText
        return this
    }

    /**
     * 显示提示框
     */
    fun showTip(tip: String): InputElement<T> {
        this.tip = tip
        return this
    }

    /**
     * 显示后缀
     */
    fun showSuffix(@DrawableRes icon: Int): InputElement<T> {
        this.suffix = icon
        return this
    }

    /**
     * 后缀点击事件
     */
    fun onTapSuffix(onTapSuffix: () -> Unit): InputElement<T> {
        this.onTapSuffix = onTapSuffix
        return this
    }

    /**
     * 是否过滤表情
     */
    fun setExcludeEnable(enable: Boolean): InputElement<T> {
        this.excludeEnable = enable
        return this
    }

    /**
     * 设置整数最大位数，和小数最大位数
     */
    fun setMaxSizeEnable(enable: Boolean, integerMax: Int = 6, decimalMax: Int = 2): InputElement<T> {
        this.maxSizeEnable = enable
        this.integerMax = integerMax
        this.decimalMax = decimalMax
        return this
    }

    /**
     * Registers the listener called with each converted edit and with every non-null value passed
     * to setValue.
     */
    fun onValueChange(onValueChange: (T?) -> Unit): InputElement<T> {
        this.onValueChange = onValueChange
        return this
    }

    /**
     * Runs the converter on the text, passing null through when there is no Editable.
     */
    private fun getEditValue(it: Editable?): T? {
        return valueConverter(it?.toString())
    }

    private fun setInputType(inputType: Int): InputElement<T> {
        this.inputType = inputType
        return this
    }

    private fun setValueConverter(block: (String?) -> T?): InputElement<T> {
        this.valueConverter = block
        return this
    }

    fun setSubTip(subTip: String?): InputElement<T> {
        this.subTip = subTip
        return this
    }

    fun onTapSubTip(onTapSubTip: () -> Unit): InputElement<T> {
        this.onTapSubTip = onTapSubTip
        return this
    }

    fun onTapTip(onTapTip: (String) -> Unit): InputElement<T> {
        this.onTapTip = onTapTip
        return this
    }

    /**
     * Notifies onValueChange only for non-null values, before storing them; setting null clears
     * the value without a callback.
     */
    override fun setValue(value: T?): Element<T> {
        value?.also { onValueChange?.invoke(value) }
        return super.setValue(value)
    }

    override fun clearFocus() {
        super.clearFocus()
        // Also drops focus from the bound field; when the field had focus, this runs its focus
        // listener and so commits the typed text.
        valueTxt?.clearFocus()
    }

    companion object {

        /**
         * 文本输入框
         */
        fun text(tag: String = ""): InputElement<String> {
            return InputElement<String>(tag)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setValueConverter { it }
        }

        /**
         * float输入框
         */
        fun float(tag: String = ""): InputElement<Float> {
            return InputElement<Float>(tag)
                .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setValueConverter {
                    // Empty input gives null and a lone dot gives 0f. Grouping commas are removed
                    // before parsing, so "1,234.5" gives 1234.5f, and text that still fails to
                    // parse gives null.
                    if (it.isNullOrEmpty()) return@setValueConverter null
                    if (it == ".") return@setValueConverter 0f
                    try {
                        it.replace(",", "").toFloat()
                    } catch (e: NumberFormatException) {
                        null
                    }
                }
        }

        /**
         * int型
         */
        fun int(tag: String = ""): InputElement<Int> {
            // Non-numeric or out-of-range text becomes null through toIntOrNull.
            return InputElement<Int>(tag)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setValueConverter { it?.toIntOrNull() }
        }

        /**
         * 手机型
         */
        fun phone(tag: String = ""): InputElement<String> {
            // Like text, but with the phone keyboard; the raw string is kept unchanged.
            return InputElement<String>(tag)
                .setInputType(InputType.TYPE_CLASS_PHONE)
                .setValueConverter { it }
        }
    }
}
