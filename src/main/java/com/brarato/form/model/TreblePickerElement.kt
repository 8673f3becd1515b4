/*
 * Drives a three-column cascading picker whose left, center and right choices are stored together
 * as one TripleValue. Left items are fixed at construction. Center and right items live in mutable
 * lists that the cascade callbacks refill as the user picks, and each refill is also pushed to an
 * open picker. A click builds the picker from the labels of all three lists and preselects the
 * current value's positions. Confirming reads the selected positions back into a new value.
 */
package com.brarato.form.model

import com.brarato.base.widget.dialog.TreblePicker
import com.brarato.form.model.helpers.TripleValue

class TreblePickerElement<Left, Center, Right> private constructor(
    tag: String,
    leftData: List<Left>,
) : BasePickerElement<TripleValue<Left, Center, Right>>(tag, "TreblePickerElement".hashCode()) {

    private var centerOptionToString: ((Center) -> String)? = null
    private var leftOptionToString: ((Left) -> String)? = null
    private var onCenterSelectMethod: ((Center) -> List<Right>)? = null
    private var onLeftSelectMethod: ((Left) -> List<Center>)? = null
    private var rightOptionToString: ((Right) -> String)? = null
    private var treblePicker: TreblePicker? = null
    /**
     * These lists are what picker positions index into, so they must stay in the same order as the
     * labels sent to the picker.
     */
    private val mLeftData: ArrayList<Left> = ArrayList()
    private val mCenterData: ArrayList<Center> = ArrayList()
    private val mRightData: ArrayList<Right> = ArrayList()

    init {
        mLeftData.clear()
        mLeftData.addAll(leftData)
        this.onClick {
            showTriplePicker()
        }
    }

    /**
     * Replaces the center items, and null clears them. An open picker receives the new labels at
     * once.
     */
    fun setCenterData(centerData: List<Center>?): TreblePickerElement<Left, Center, Right> {
        mCenterData.clear()
        if (centerData != null) {
            mCenterData.addAll(centerData)
        }
        treblePicker?.setCenterData(convertToStringOptions(mCenterData, centerOptionToString))
        return this
    }

    fun setRightData(rightData: List<Right>?): TreblePickerElement<Left, Center, Right> {
        mRightData.clear()
        if (rightData != null) {
            mRightData.addAll(rightData)
        }
        treblePicker?.setRightData(convertToStringOptions(mRightData, rightOptionToString))
        return this
    }

    fun setLeftOptionToString(leftOptionToString: ((Left) -> String)) =
        this.apply {
            this.leftOptionToString = leftOptionToString
        }

    /**
     * Unlike setRightOptionToString, this does not refresh an open picker, so the new labels
     * appear only when the picker is next built.
     */
    fun setCenterOptionToString(centerOptionToString: ((Center) -> String)) =
        this.apply {
            this.centerOptionToString = centerOptionToString

        }

    fun setRightOptionToString(rightOptionToString: ((Right) -> String)) =
        this.apply {
            this.rightOptionToString = rightOptionToString
            treblePicker?.setRightData(
                convertToStringOptions(
                    mRightData,
                    rightOptionToString
                ))
        }


    fun onSetCenterValueByLeftSelected(method: ((Left) -> List<Center>)) =
        this.apply {
            this.onLeftSelectMethod = method
        }


    fun onSetRightValueByCenterSelected(method: ((Center) -> List<Right>)) =
        this.apply {
            this.onCenterSelectMethod = method
        }


    /**
     * An item without a label function falls back to its toString().
     */
    private fun <T> convertToStringOptions(
        listObject: List<T>,
        convertString: ((T) -> String)?,
    ): List<String> = listObject.map { convertString?.invoke(it) ?: it.toString() }

    private fun showTriplePicker() {
        val leftStringOptions: List<String> = convertToStringOptions(mLeftData, leftOptionToString)
        val centerStringOptions: List<String> =
            convertToStringOptions(mCenterData, centerOptionToString)
        val rightStringOptions: List<String> =
            convertToStringOptions(mRightData, rightOptionToString)
        val treblePicker =
            TreblePicker(context, leftStringOptions, centerStringOptions, rightStringOptions)
                .onLeftSelected { _, index ->
                    val left = mLeftData[index]
                    // Picking a left item refills the center column. The right column then follows
                    // the first center item; for example, left index 2 gives centers [x, y], and
                    // the rights are computed from x.
                    onLeftSelectMethod?.let {
                        setCenterData(it.invoke(left))
                    }
                    onCenterSelectMethod?.let {
                        // An empty center list leaves the right column as it was.
                        if (mCenterData.isNotEmpty()) {
                            val center = mCenterData.first()
                            setRightData(it.invoke(center))
                        }
                    }
                }
                .onCenterSelected { _, index ->
                    val center = mCenterData[index]
                    onCenterSelectMethod?.let {
                        setRightData(it.invoke(center))
                    }
                }
        // The confirm callback reads positions from this picker, not from a later one stored in
        // treblePicker.
        treblePicker.show {
            onClickSureCallback(treblePicker)
        }
        val currentValue = value
        // Each column is preselected only when its part of the current value is found in that
        // column's list. A part that is missing leaves that column at the picker's own position.
        if (currentValue != null) {
            val left = currentValue.l
            val leftIndex = mLeftData.indexOf(left)
            if (leftIndex != -1) {
                treblePicker.selectedLeftPosition = leftIndex
            }

            val center = currentValue.c
            val centerIndex = mCenterData.indexOf(center)
            if (centerIndex != -1) {
                treblePicker.selectedCenterPosition = centerIndex
            }

            val right = currentValue.r
            val rightIndex = mRightData.indexOf(right)
            if (rightIndex != -1) {
                treblePicker.selectedRightPosition = rightIndex
            }
        } else {
            // With no value, the left column starts at its first item.
            treblePicker.selectedLeftPosition = 0

        }
        this.treblePicker = treblePicker
    }

    /**
     * The value is replaced only when all three columns resolve. If any column is empty or has an
     * out-of-range position, the early return keeps the old value.
     */
    private fun onClickSureCallback(picker: TreblePicker) {
        val left = leftValue(picker)
        val center = centerValue(picker)
        val right = rightValue(picker)
        value = TripleValue.fromLCR(
            left ?: return,
            center ?: return,
            right ?: return
        )
    }

    private fun leftValue(picker: TreblePicker): Left? {
        val position = picker.selectedLeftPosition
        // Turns a position outside the list into null instead of throwing. For example, position 2
        // with two items, or -1, both yield null.
        return if (mLeftData.isNotEmpty() && position >= 0 && position < mLeftData.size) mLeftData[position] else null
    }

    private fun centerValue(picker: TreblePicker): Center? {
        val position = picker.selectedCenterPosition
        return if (mCenterData.isNotEmpty() && position >= 0 && position < mCenterData.size) mCenterData[position] else null
    }

    private fun rightValue(picker: TreblePicker): Right? {
        val position = picker.selectedRightPosition
        return if (mRightData.isNotEmpty() && position >= 0 && position < mRightData.size) mRightData[position] else null
    }

    override fun onDestroy() {
        super.onDestroy()
        treblePicker?.dismiss()
    }

    companion object {
        /**
         * C and R do not appear in the parameters, so callers must name them or let the expected
         * type supply them.
         */
        fun <L, C, R> createInstance(
            tag: String, leftData: List<L>,
        ): TreblePickerElement<L, C, R> {
            return TreblePickerElement(tag, leftData)
        }
    }
}
