/*
 * Edits a list of fee items as a form element, with one FeeItemView row per item inside a
 * container, keeping rows and the element's value list in step. convert rebuilds the rows from
 * value on each bind. Adding goes through FeeItemPicker and refuses an item the list already
 * contains. FeeRule first copies each row's typed amount into value by position, then checks for
 * repeated expense items and missing amounts.
 */
package com.brarato.modules.house.detail.element

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ext.showError
import com.brarato.form.model.Element
import com.brarato.form.rule.Rule
import com.brarato.modules.house.detail.bean.FeeItem
import com.brarato.modules.house.detail.model.HouseModel
import com.brarato.modules.house.detail.view.FeeItemPicker
import com.brarato.modules.house.detail.view.FeeItemView

//    设置每个费用的金额
class FeeElement(tag: String) : Element<MutableList<FeeItem>>(tag, 1191650486) {

    /**
     * Container from the latest bind; FeeRule reads amounts from its rows, and skips that step
     * while it is null.
     */
    private var group: LinearLayout? = null

    init {
        layoutId = R.layout.element_fee
        decoration = false
        addRule(FeeRule())
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        helper.itemView.findViewById<TextView>(R.id.titleTxt).text = title
        group = helper.itemView.findViewById(R.id.container)
        helper.itemView.findViewById<TextView>(R.id.addBtn).setTextColor(ThemeCache.primary)
        helper.itemView.findViewById<TextView>(R.id.addBtn).setOnClickListener {
            onAddClick(group!!)
        }
        group!!.removeAllViews()
        value?.forEach { addView(group!!, it) }
    }

    private fun addView(layout: LinearLayout, item: FeeItem) {
        val context = context
        val view = FeeItemView(context)
        view.setData(item)
        // Removing both the row and the item keeps row positions matching list positions, which
        // FeeRule depends on.
        view.setOnDeleteListener {
            layout.removeView(view)
            value?.remove(item)
        }
        view.setOnEditListener { data ->
            FeeItemPicker(context, HouseModel.bizType, data).show {
                view.setData(it)
            }
        }
        layout.addView(view)
    }

    private fun onAddClick(group: LinearLayout) {
        //        选择费用项
        val context = context
        val bizType = HouseModel.bizType
        FeeItemPicker(context, bizType, FeeItem()).show {
            if (value?.contains(it) == true) {
                showError("添加费用项不能重复")
                return@show
            }
            addView(group, it)
            value?.add(it)
        }
    }

    inner class FeeRule : Rule<MutableList<FeeItem>>() {
        override fun isValid(data: MutableList<FeeItem>?): String? {
            group?.apply {
                repeat(childCount) {
                    val element = group!!.getChildAt(it) as FeeItemView
                    // Row i is read into value[i]; commas are stripped so "1,200" becomes 1200.0,
                    // and text that will not parse leaves fee null.
                    value?.get(it)?.fee = element.value?.replace(",", "")?.toFloatOrNull()
                }
            }
            // Items A, A, B give two distinct expense items against a size of three, so the rule
            // fails; null data compares 0 with 0 and passes.
            if (data?.map { it.expenseItem }
                    ?.toHashSet()?.size ?: 0 < data?.size ?: 0)
                return "添加费用项不能重复"
            data?.forEach {
                // A zero amount counts the same as an empty one.
                if (it.fee == null || it.fee == 0F)
                    return "请输入${it.expenseItemName}金额"
            }
            return null
        }

    }

}
