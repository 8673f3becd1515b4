/*
 * Holds an editable list of cost items as the element's value and mirrors it as CostItemView rows
 * in the layout's container. Each bind rebuilds the rows from value. The add button and each row's
 * name tap open a CostItemPicker whose cycle choices depend on hasChannel and isShortTerm. Every
 * add, edit or delete changes the value list in place and then calls the registered onValueChange
 * callback.
 */
package com.brarato.modules.contract_tenant.element

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ext.showError
import com.brarato.form.model.Element
import com.brarato.modules.contract_tenant.bean.CostItem
import com.brarato.modules.contract_tenant.view.CostItemPicker
import com.brarato.modules.contract_tenant.view.CostItemView
import com.brarato.service.entity.response.PreferencesResponse

class CostElement(tag: String) : Element<ArrayList<CostItem>>(tag) {

    /**
     * Container from the latest bind, kept so that clearFocus can reach it; null before the first
     * bind.
     */
    private var group: LinearLayout? = null

    private var hasChannel = false
    private var isShortTerm = false

    init {
        setLayoutId(R.layout.element_add_exes)
        setDecoration(false)
    }

    private var onValueChange: ((ArrayList<CostItem>) -> Unit)? = null

    /**
     * Rewrites the existing items' cycles with setDefaultPayCycle, then reloads so the rows are
     * rebuilt, and returns this for chaining.
     */
    fun setChannel(hasChannel: Boolean): CostElement {
        this.hasChannel = hasChannel
        setDefaultPayCycle()
        reload()
        return this
    }

    fun setShortTerm(isShortTerm: Boolean): CostElement {
        this.isShortTerm = isShortTerm
        setDefaultPayCycle()
        reload()
        return this
    }

    /**
     * Only items that already have a cycleId are set to cycle 14 with its label; items whose
     * cycleId is null keep it null.
     */
    private fun setDefaultPayCycle() {
        value?.forEach {
            if (it.cycleId != null) {
                it.cycleId = 14
                it.cycleName = "一次付清"
            }
        }
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        val titleTxt: TextView = helper.itemView.findViewById(R.id.titleTxt)
        titleTxt.text = title

        val addBtn: TextView = helper.itemView.findViewById(R.id.addBtn)
        addBtn.setTextColor(ThemeCache.primary)

        group = helper.itemView.findViewById(R.id.container)
        // Old rows are removed before value is re-added, so a rebind does not duplicate rows.
        group?.removeAllViews()
        value?.forEach { addView(group!!, it) }

        addBtn.setOnClickListener { showPicker(group!!) }
    }

    /**
     * hasChannel is checked first, so when both flags are true the options are just 13 and 14;
     * isShortTerm alone gives only 14, and neither flag gives all nine.
     */
    private fun getCycleList(): MutableList<PreferencesResponse.CycleListBean> {
        val list = mutableListOf<PreferencesResponse.CycleListBean>()
        if (hasChannel) {
            list.add(PreferencesResponse.CycleListBean(13, "随租金付"))
            list.add(PreferencesResponse.CycleListBean(14, "一次付清"))
            return list
        }

        if (isShortTerm) {
            list.add(PreferencesResponse.CycleListBean(14, "一次付清"))
            return list
        }

        list.add(PreferencesResponse.CycleListBean(13, "随租金付"))
        list.add(PreferencesResponse.CycleListBean(14, "一次付清"))
        list.add(PreferencesResponse.CycleListBean(1, "付1"))
        list.add(PreferencesResponse.CycleListBean(2, "付2"))
        list.add(PreferencesResponse.CycleListBean(3, "付3"))
        list.add(PreferencesResponse.CycleListBean(4, "付4"))
        list.add(PreferencesResponse.CycleListBean(5, "付5"))
        list.add(PreferencesResponse.CycleListBean(6, "付6"))
        list.add(PreferencesResponse.CycleListBean(12, "付12"))
        return list
    }

    private fun showPicker(group: LinearLayout) {
        CostItemPicker(context, getCycleList()).show {
            // Duplicates are found with contains, which uses CostItem equality.
            if (value?.contains(it) == true) {
                showError("该费用项已添加")
            } else {
                addView(group, it)
                value?.add(it)
                onValueChange?.invoke(value)
            }
        }
    }

    private fun addView(layout: LinearLayout, item: CostItem) {
        // current is the item this row stands for; it is replaced after each edit, so a later
        // delete or edit finds the right list entry.
        var current = item
        val costView = CostItemView(context)
        costView.setItem(item)
        costView.setOnValueChange { onValueChange?.invoke(value) }
        costView.setOnDeleteClickListener {
            layout.removeView(costView)
            value?.remove(current)
            onValueChange?.invoke(value)
        }
        costView.setOnNameClickListener {
            // The picker edits the item it is given in place, so it gets a copy of the row's item.
            val copy = CostItem(current.id, current.name, current.price, current.cycleId, current.cycleName).apply { type = current.type }
            CostItemPicker(context, getCycleList(), copy).show { picked ->
                if (picked != current && value?.contains(picked) == true) {
                    showError("该费用项已添加")
                } else {
                    // The entry is found by equality with current; when none matches, the list is
                    // left as it is but the row still shows picked.
                    val index = value?.indexOf(current) ?: -1
                    if (index >= 0) value?.set(index, picked)
                    current = picked
                    costView.setItem(picked)
                    onValueChange?.invoke(value)
                }
            }
        }
        layout.addView(costView)
    }

    /**
     * The callback is called with the whole list after each add, delete, edit, or value change
     * inside a row.
     */
    fun onValueChange(onValueChange: (ArrayList<CostItem>) -> Unit): CostElement {
        this.onValueChange = onValueChange
        return this
    }

    /**
     * Also clears focus held inside the rows of the last bound container.
     */
    override fun clearFocus() {
        super.clearFocus()
        group?.clearFocus()
    }

}
