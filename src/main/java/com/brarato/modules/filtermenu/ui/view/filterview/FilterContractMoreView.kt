/*
 * A filter panel showing three criteria in a form inside a RecyclerView: a signer picker, a
 * business type single choice and a contract time range. build loads the elements and wires the
 * reset and confirm buttons. Confirm checks the time range, publishes the form values as a map,
 * hides the panel and then copies each element's value into private fields. onOpen writes those
 * copies back into the elements, so edits that were never confirmed are dropped the next time the
 * panel opens.
 */
package com.brarato.modules.filtermenu.ui.view.filterview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.utils.toast
import com.brarato.filter.elements.FilterView
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.modules.contract_tenant.element.EmployeeElement
import com.brarato.modules.filtermenu.ui.form.element.FilterPickerElements
import com.brarato.modules.filtermenu.ui.form.element.FilterSingleElements
import com.brarato.modules.filtermenu.ui.form.element.base.FilterSingleElement
import com.brarato.modules.filtermenu.ui.form.element.other.FilterContractTimeRangeElement
import com.brarato.service.entity.response.Employee
import com.brarato.ui.widget.BottomButton

class FilterContractMoreView(context: Context) : FilterView<HashMap<String, Any?>>(context, R.layout.view_filter_more) {

    private val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
    private val bottomButton = findViewById<BottomButton>(R.id.bottom_button)
    private val form = Form(context, recyclerView)

    /**
     * Holds the signer as of the last confirm. It stays null until the first confirm.
     */
    private var mSignUserValue: Employee? = null
    /**
     * Evaluated once and then cached, so it must first be read after build has called
     * replaceElements. If the tag is missing or has another type, the null result is kept and
     * later calls skip that element.
     */
    private val mSignUserSinglePickerElement by lazy {
        form.getElementByTag("signUserId") as? EmployeeElement
    }

    private var mBizTypeValue: Pair<*, *>? = null
    private val mBizTypeSingleElement by lazy {
        form.getElementByTag("bizType") as? FilterSingleElement<*>
    }

    private var mDateTypeValue: Int? = null
    private var mStartDateValue: String? = null
    private var mEndDateValue: String? = null
    private val mContractSourceTimeRangeElement by lazy {
        form.getElementByTag("contractsource") as? FilterContractTimeRangeElement
    }

    val elements = arrayListOf<Element<*>>(
        FilterPickerElements.createSignPickerElement(),
        FilterSingleElements.createBizTypeSingleElement(),
        FilterPickerElements.createContractTimeRangeElement(),
    )

    override fun build(): FilterView<HashMap<String, Any?>> {
        form.replaceElements(elements)

        // Reset only clears the elements; the saved fields and the published value stay as they
        // were until the next confirm.
        bottomButton.lessButton?.setOnClickListener {
            mSignUserSinglePickerElement?.value = null
            mBizTypeSingleElement?.resetChoice()
            mContractSourceTimeRangeElement?.resetChoice()
        }
        bottomButton.mainButton?.setOnClickListener {
            val dateType = mContractSourceTimeRangeElement?.value?.dateType
            // These date types require both a start and an end date
            if (dateType in listOf(1, 2, 3, 4, 6)) {
                if (mContractSourceTimeRangeElement?.value?.startDate == null) {
                    toast("请选择开始时间")
                    return@setOnClickListener
                }
                if (mContractSourceTimeRangeElement?.value?.endDate == null) {
                    toast("请选择结束时间")
                    return@setOnClickListener
                }
            }
            val values = form.getValuesWithNull(false)
            // Turns 0 into null, so {"signUserId": 0} is not counted by the display rule, which
            // shows "已筛选" for any non-null, non-empty value.
            if (values["signUserId"] == 0) values["signUserId"] = null
            this.value = values
            // The value is assigned before the emit, so subscribers read the new map.
            this.valueChangeSubject.onNext(this)
            this.helper?.hide(false)
            mSignUserValue = mSignUserSinglePickerElement?.value
            mBizTypeValue = mBizTypeSingleElement?.value as? Pair<*, *>
            mDateTypeValue = mContractSourceTimeRangeElement?.value?.dateType
            mStartDateValue = mContractSourceTimeRangeElement?.value?.startDate
            mEndDateValue = mContractSourceTimeRangeElement?.value?.endDate
        }
        return this
    }

    override fun onOpen(): FilterView<HashMap<String, Any?>> {
        mSignUserSinglePickerElement?.value = mSignUserValue
        mBizTypeSingleElement?.setChoice(mBizTypeValue)
        mContractSourceTimeRangeElement?.setChoice(mDateTypeValue, mStartDateValue, mEndDateValue)
        return this
    }

    companion object {
        /**
         * The chain ends with build, so the returned view is already wired. A null value sent to
         * the server becomes an empty map.
         */
        fun createInstance(context: Context, titleName: String = "筛选"): FilterView<HashMap<String, Any?>> {
            return FilterContractMoreView(context)
                .setDisplayValue { if (it.values.any { item -> item != null && item != "" }) "已筛选" else "筛选" }
                .setTitle(titleName)
                .setValueToServer { it ?: hashMapOf() }
                .build()

        }
    }
}
