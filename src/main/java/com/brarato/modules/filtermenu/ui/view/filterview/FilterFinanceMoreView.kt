/*
 * Builds a "more" filter menu for transaction records out of a form with three elements: a type
 * choice, a trade-type choice and a money range. Picking the type narrows the trade-type options
 * through reloadTradeTypes. The main button reads the form, derives tradeTypes from income when
 * none is picked, publishes the map and keeps each element's value. onOpen puts those kept values
 * back into the elements.
 */
package com.brarato.modules.filtermenu.ui.view.filterview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.context.LifeCycle
import com.brarato.filter.elements.FilterView
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.modules.filtermenu.data.bean.PriceRange
import com.brarato.modules.filtermenu.ui.form.element.FilterPickerElements
import com.brarato.modules.filtermenu.ui.form.element.FilterSingleElements
import com.brarato.modules.filtermenu.ui.form.element.base.FilterSingleElement
import com.brarato.modules.filtermenu.ui.form.element.other.FilterMoneyRangeElement
import com.brarato.ui.widget.BottomButton

/**
 * 交易记录更多 筛选菜单
 */
class FilterFinanceMoreView : FilterView<HashMap<String, Any?>>(LifeCycle.stackTop() as Context, R.layout.view_filter_more, 0) {
    private var mFinanceTypeValue: String? = null
    private var mTradeTypeValue: Pair<Int, String>? = null
    private var moneyRangValue: PriceRange? = null
    private val elements: ArrayList<Element<*>> = arrayListOf(
            FilterSingleElements.createTradeTypeElement {
                // Runs when this element's choice changes, so the trade-type options follow the
                // picked value.
                reloadTradeTypes(it)
            },
            FilterSingleElements.createFinanceTypeElement(),
            FilterPickerElements.createMoneyRangeElement(keyStart = "startAmount", keyEnd = "endAmount")
    )
    private val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
    private val bottomButton = findViewById<BottomButton>(R.id.bottom_button)

    companion object {
        fun createInstance(titleName: String = "筛选"): FilterView<HashMap<String, Any?>> =
                FilterFinanceMoreView()
                        .setDisplayValue {
                            // Example: {"tradeTypes": "1", "startAmount": null} shows "已筛选"; a map
                            // of only nulls or empty strings shows "筛选".
                            if (it.values.any { it != null && it != "" }) "已筛选" else "筛选"
                        }
                        .setTitle(titleName)
                        .setValueToServer { it ?: hashMapOf() }
                        .build()
    }

    private fun reloadTradeTypes(it: Int?) {
        //根据所选收支类型切换交易类型的可选项，并清空已选值
        (form.getElementByTag("tradeTypes") as? FilterSingleElement<String>)?.apply {
            // Example: 1 leaves only "1", 2 leaves "4,5", "3" and "6", and null or any other value
            // restores all four options.
            options = when (it) {
                1 -> listOf<String>("1")
                2 -> listOf<String>("4,5", "3", "6")
                else -> listOf<String>("1", "4,5", "3", "6")
            }
            reload()
            // Cleared after reload so a value from the old option list is not kept.
            value = null
        }
    }

    /**
     * Must stay below recyclerView, because Kotlin runs property initializers in order and would
     * otherwise pass a not-yet-set view.
     */
    private val form = Form(context, recyclerView)

    /**
     * Lazy lookups are cached at first access, so they rely on build having installed the elements
     * first.
     */
    private val mTradeTypeElement: FilterSingleElement<Pair<Int, String>>? by lazy {
        form.getElementByTag("income") as? FilterSingleElement<Pair<Int, String>>
    }
    private val mFinanceTypeElement: FilterSingleElement<String>? by lazy {
        form.getElementByTag("tradeTypes") as? FilterSingleElement<String>
    }

    private val moneyRangElement: FilterMoneyRangeElement? by lazy {
        form.getElementByTag("range") as? FilterMoneyRangeElement
    }

    override fun build(): FilterView<HashMap<String, Any?>> {
        form.replaceElements(elements)
        bottomButton.getLessButton()?.setOnClickListener {
            mTradeTypeElement?.resetChoice()
            // Restores the full option list that reloadTradeTypes may have narrowed. Resetting
            // does not publish a value; only the main button does.
            mFinanceTypeElement?.options = listOf<String>("1", "4,5", "3", "6")
            mFinanceTypeElement?.resetChoice()
            moneyRangElement?.resetChoice()
        }
        bottomButton.getMainButton()?.setOnClickListener {
            val values = form.getValuesWithNull(false)
            val tradeTypes = values["tradeTypes"] as? String
            //未选交易类型时按收支类型补全
            if (tradeTypes == null || tradeTypes == "0") {
                val income = values["income"]
                when (income) {
                    1 -> {
                        values["tradeTypes"] = "1"
                    }
                    2 -> {
                        values["tradeTypes"] = "3,4,5,6"
                    }
                }
            }
            // income is dropped from the published map; its effect is already folded into
            // tradeTypes.
            values.remove("income")
            value = values
            valueChangeSubject.onNext(this)
            helper?.hide(false)
            //把结果填充
            mTradeTypeValue = mTradeTypeElement?.value
            mFinanceTypeValue = mFinanceTypeElement?.value
            moneyRangValue = moneyRangElement?.value
        }
        return this
    }

    override fun onOpen(): FilterView<HashMap<String, Any?>> {
        mTradeTypeElement?.setChoice(mTradeTypeValue)
        mFinanceTypeElement?.setChoice(mFinanceTypeValue)
        moneyRangElement?.setChoice(moneyRangValue)
        return this
    }
}
