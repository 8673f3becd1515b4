/*
 * Lets a form field pick one item from a list of arbitrary objects. A click, ignored while the
 * element is disabled, turns the options into labels with optionToString and opens a SinglePicker
 * preselected at the current value. The chosen option is then written back to value. setOptions
 * and setOptionToString must both be called before the first click.
 */
package com.brarato.form.model

import com.brarato.base.utils.ext.showError
import com.brarato.base.widget.dialog.SinglePicker

/**
 * 通用选择类
 */
class PickerElement<T>(tag: String?) :
    BasePickerElement<T>(tag, "PickerElement".hashCode()) {
    private var mOptions: List<T>? = null
    /**
     * Must be set before a click: showPicker throws AssertionError when options exist but this is
     * still null.
     */
    private var optionToString: ((T) -> String)? = null

    private var singlePicker: SinglePicker<String>? = null

    /**
     * 选择器选项列表
     */
    fun setOptions(options: List<T>?): PickerElement<T> {
        mOptions = options
        return this
    }

    /**
     * 选项名称处理，用于显示选项的标题，必须设置
     */
    fun setOptionToString(optionToString: (T) -> String): PickerElement<T> {
        this.optionToString = optionToString
        return this
    }


    init {
        this.onClick {
            if (isDisabled) {
                return@onClick
            }
            showPicker()
        }
    }

    private fun showPicker() {
        val options = mOptions ?: run {
            showError("无选项")
            return
        }
        if (optionToString == null) {
            throw AssertionError("optionToString must not be null, tag:$tag")
        }
        val names = options.map { optionToString!!(it) }
        // indexOf compares with equals, so no value or a value outside the list gives -1. For
        // example, a value c with options [a, b] yields -1.
        val position = value?.let { options.indexOf(it) } ?: -1
        val picker = SinglePicker(context, names).setSelection(position)
        // The picker's index maps straight back into options because names was built from options
        // in the same order.
        picker.show { index, _ ->
            value = options[index]
        }
        // Kept only so onDestroy can dismiss a picker that is still open.
        singlePicker = picker
    }

    override fun getDisplayValue(): String? {
        // Uses the base display when there is no value or no label function. Otherwise a
        // displayValue set on the element takes precedence over optionToString.
        return if (value == null || optionToString == null) {
            super.getDisplayValue()
        } else if (displayValue != null) {
            displayValue?.apply(value)
        } else {
            optionToString!!(value!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        singlePicker?.dismiss()
    }

    companion object {
        @JvmStatic
        fun <S> createInstance(tag: String?): PickerElement<S> {
            return PickerElement(tag)
        }
    }
}
