/*
 * Shows a title row whose tip text names the current choice and, on click, opens a SinglePicker
 * over the options; the picked item becomes the element value. A null value shows the fixed label
 * 全部 in the light color, and any other value shows in the dark color. setChoice writes the tip
 * text directly once the view is bound, while picks and resetChoice go through the value setter.
 */
package com.brarato.modules.filtermenu.ui.form.element.base

import android.graphics.Typeface
import android.util.TypedValue
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.widget.dialog.SinglePicker
import com.brarato.ext.findColor
import com.brarato.ext.onClick
import com.brarato.form.model.Element
import com.brarato.form.model.helpers.Convert
import com.brarato.ui.widget.CustomTitle

class FilterSinglePickerElement<T> private constructor(tag:String):Element<T>(tag){

    private var customTitle:CustomTitle ?= null

    private var mTitle: String? = null

    private var mOptions: List<T>? = null

    private var mOptionToString: Convert<T, String>? = null

    /**
     * Runs on every bind; the title and the tip share the filter_title_textSize dimension, applied
     * as pixels because getDimension returns pixels.
     */
    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        customTitle = helper.getView<CustomTitle>(R.id.customTitle)
        val elementContext = context
        customTitle?.apply {
            getTxtTitle().text = mTitle ?: ""
            getTxtTitle().setTypeface(null,Typeface.NORMAL)
            getTxtTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, elementContext.resources.getDimension(R.dimen.filter_title_textSize))
            getTipTxt().setTextSize(TypedValue.COMPLEX_UNIT_PX, elementContext.resources.getDimension(R.dimen.filter_title_textSize))
            getTipTxt().text = getOptionStr(value)
            getTipTxt().setTextColor(findColor(if (value != null) R.color.fontDark else R.color.fontLight))
            // Clicks do nothing until setOptions has supplied a list.
            onClick {
                mOptions?.also { showPicker(it) }
            }
        }
    }

    private fun showPicker(list: List<T>) {
        val firstOptionPicker = SinglePicker<T?>(context,list).apply {
            // Starts the picker on the current value's position.
            setSelection(getCurrentPosition(list,value))
        }
        firstOptionPicker.show { _, item -> refresh(item) }
    }
    /**
     * Null maps to the fixed label; otherwise the converter is used when set, else toString.
     */
    private fun getOptionStr(item: T?): String {
        return if (item == null)  "全部"
        else if (mOptionToString == null) item.toString()
        else mOptionToString!!.apply(item)
    }

    fun resetChoice(){
        // Clears the value through the normal setter, unlike setChoice.
        refresh(null)
    }

    private fun refresh(item: T?) {
        value = item
    }
    /**
     * Returns the first index whose item equals value; a null value or one not in the list gives
     * 0, so the picker starts on the first entry.
     */
    private fun getCurrentPosition(list: List<T>, value: T?): Int {
        value?.let {
            list.forEachIndexed { index, t ->
                if (t==value) return index
            }
        }
        return 0
    }

    fun setTitleName(title: String): FilterSinglePickerElement<T> {
        mTitle = title
        return this
    }

    fun setOptions(list: List<T>): FilterSinglePickerElement<T> {
        mOptions = list
        return this
    }

    fun setOptionToString(convert: Convert<T, String>): FilterSinglePickerElement<T> {
        mOptionToString = convert
        return this
    }

    fun setChoice(choice: T?) {
        // Uses toString rather than mOptionToString, and changes the view only after convert has
        // bound customTitle.
        customTitle?.getTipTxt()?.text = choice?.toString() ?: "全部"
        customTitle?.getTipTxt()?.setTextColor(findColor(if (choice != null) R.color.fontDark else R.color.fontLight))
        setValueWithOutValueChange(choice)
    }



    companion object{
        fun <T> createInstance(tag: String): FilterSinglePickerElement<T> {
            return FilterSinglePickerElement<T>(tag).apply {
                setLayoutId(R.layout.view_filter_single_picker)
                setDecoration(true)
            }
        }
    }
}
