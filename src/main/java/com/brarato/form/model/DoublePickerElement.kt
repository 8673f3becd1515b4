/*
 * Picker element whose value is a left/right pair, chosen in a two-column DoublePicker dialog that
 * opens on click. Both lists are kept as typed objects and shown as strings through optional
 * converter lambdas, falling back to toString(). Selecting a left entry in the dialog stores
 * leftValue and calls onLeftSelected. That callback can call setRightData, which pushes new
 * strings into the open dialog. Confirming maps the positions back to objects, calls onLeftChanged
 * when the left item differs, and stores a DoubleValue.
 */
package com.brarato.form.model

import com.brarato.base.widget.dialog.DoublePicker
import com.brarato.form.model.helpers.DoubleValue

/**
 * The constructor is private, so instances come from createInstance.
 */
class DoublePickerElement<Left, Right> private constructor(tag: String, leftData: List<out Left>) :
    BasePickerElement<DoubleValue<Left, Right>>(tag, "DoublePickerElement".hashCode()) {


    private var rightOptionToString: ((Right) -> String)? = null
    private var leftOptionToString: ((Left) -> String)? = null
    private var onLeftChangedMethod: ((Left) -> Unit)? = null
    private var onLeftSelectMethod: ((DoublePickerElement<Left, Right>) -> Unit)? = null

    /**
     * Updated on every left selection inside the dialog, before confirmation; it becomes null when
     * the selected string is not found in leftData.
     */
    var leftValue: Left? = null  //选中的第一项内容
    /**
     * The most recently shown dialog; null until the first click. Data setters update it, and
     * onDestroy dismisses it.
     */
    private var doublePicker: DoublePicker<String, String>? = null
    private val mLeftData = ArrayList<Left>()
    private val mRightData = ArrayList<Right>()

    init {
        mLeftData.clear()
        mLeftData.addAll(leftData)
        onClick {
            showDoublePicker()
        }
    }

    fun setLeftData(leftData: List<out Left>): DoublePickerElement<Left, Right> {
        mLeftData.clear()
        mLeftData.addAll(leftData)
        // Only reaches a dialog that has already been shown; the left converter used is whichever
        // is set at this moment.
        doublePicker?.setLeftData(convertToStringOptions(leftData, leftOptionToString))
        return this
    }

    fun setRightData(rightData: List<out Right>): DoublePickerElement<Left, Right> {
        mRightData.clear()
        mRightData.addAll(rightData)
        doublePicker?.setRightData(convertToStringOptions(rightData, rightOptionToString), false)
        return this
    }


    /**
     * 设置左边显示字符的 方法
     */
    fun setLeftOptionToString(leftOptionToString: (Left) -> String): DoublePickerElement<Left, Right> {
        // Unlike setRightOptionToString, this does not refresh a dialog already shown.
        this.leftOptionToString = leftOptionToString
        return this
    }

    fun setRightOptionToString(rightOptionToString: (Right) -> String): DoublePickerElement<Left, Right> {
        this.rightOptionToString = rightOptionToString
        doublePicker?.setRightData(convertToStringOptions(mRightData, rightOptionToString), false)
        return this
    }


    /**
     * 设置左侧选中触发的方法
     */
    fun onLeftSelected(method: (DoublePickerElement<Left, Right>) -> Unit): DoublePickerElement<Left, Right> {
        onLeftSelectMethod = method
        return this
    }

    /**
     * 设置左侧选中内容改变后的方法
     */
    fun onLeftChanged(method: (Left) -> Unit): DoublePickerElement<Left, Right> {
        onLeftChangedMethod = method
        return this
    }

    private fun showDoublePicker() {

        val leftData = convertToStringOptions(mLeftData, leftOptionToString)
        val rightData = convertToStringOptions(mRightData, rightOptionToString)

        val picker = DoublePicker<String, String>(context)
            .setData(leftData, rightData)
            .onLeftSelected { _, leftOption ->
                val leftIndex = leftData.indexOf(leftOption)
                leftValue = if (leftIndex == -1) null else mLeftData[leftIndex]
                onLeftSelectMethod?.invoke(this)
            }
        picker.showWithPosition { left, right ->
            onClickSureCallback(left, right)
        }
        val current = value
        if (current != null) {
            // posLeft is -1 when the stored left is not in the list; posRight is -1 when the right
            // list is empty or lacks the stored right.
            val posLeft = mLeftData.indexOf(current.l)
            val posRight = if (mRightData.isNotEmpty()) mRightData.indexOf(current.r) else -1
            picker.setSelection(posLeft, posRight)
        } else {
            // 默认选择第一条
            picker.setSelection(0, 0)
        }
        doublePicker = picker
    }

    private fun <T> convertToStringOptions(listObject: List<T>, convertString: ((T) -> String)?): List<String> {
        // With no converter, each option falls back to toString().
        return listObject.map { option -> convertString?.invoke(option) ?: option.toString() }
    }


    private fun onClickSureCallback(leftPosition: Int, rightPosition: Int) {
        val left = mLeftData[leftPosition]
        // Uses equals. For example, a stored left A confirmed again as A stays silent, while B or
        // a first-ever pick fires the callback.
        if (value?.l == null || value?.l != left) {
            // 左变了的监听
            onLeftChangedMethod?.invoke(left)
        }
        // A right position of -1, meaning no right entry, stores null as the right half.
        value = DoubleValue.fromLR(left, if (rightPosition != -1) mRightData[rightPosition] else null)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Closes any dialog still open when the element is destroyed.
        doublePicker?.dismiss()
    }


    companion object {
        /**
         * U does not appear in the parameters, so callers must state both type arguments
         * explicitly.
         */
        fun <L, U> createInstance(tag: String, leftData: List<out L>) =
            DoublePickerElement<L, U>(tag, leftData)

    }

}
