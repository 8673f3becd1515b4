/*
 * A form element that shows a titled grid of options, lets the user toggle any number of them, and
 * keeps its value as the list of checked options. The raw options sit in mOptions, and mTOptions
 * mirrors them in the same order as wrappers that carry a checked flag. checkedIndexes links the
 * two by position. A choice given through setChoice before the options arrive is kept as strings
 * in mChoiceStr and applied once by setNewData. Clicks only work after convert has run, because
 * that is where the adapter and click listener are created.
 */
package com.brarato.modules.filtermenu.ui.form.element.base

import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.getDp
import com.brarato.ext.setVisible
import com.brarato.filter.models.Convert
import com.brarato.filter.models.ListEntity
import com.brarato.form.model.Element
import com.brarato.modules.filtermenu.ui.adapter.FilterMultiAdapter

/**
 * The constructor is private, so instances come from createInstance.
 */
class FilterMultiElement<T> private constructor(tag: String) : Element<List<T>>(tag) {

    private lateinit var title: TextView
    private lateinit var recyclerView: RecyclerView

    /**
     * This list is passed to the adapter itself, so it is cleared and refilled in place rather
     * than replaced, and in-place changes show after a notifyDataSetChanged.
     */
    private val mTOptions = ArrayList<ListEntity<T>>()

    private var myAdapter: FilterMultiAdapter<T>? = null

    /**
     * Holds the positions of the checked wrappers and is rebuilt from scratch on every click or
     * setChoice.
     */
    private val checkedIndexes = ArrayList<Int>()

    private var mTitle: String? = null

    /**
     * Sets the number of grid columns.
     */
    private var mCount = 4

    /**
     * Holds the pending choice, compared as strings with each option's "$it" form.
     */
    private var mChoiceStr: List<String>? = null
    private var mOptions: List<T>? = null

    private var mOptionToString: Convert<T, String>? = null

    /**
     * Runs on each bind and hides the shared layout's confirm button, so every toggle updates the
     * value at once.
     */
    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        title = helper.getView(R.id.tv_title)
        recyclerView = helper.getView(R.id.recyclerView)
        helper.getView<Button>(R.id.btn_confirm)!!.setVisible(false)
        init()
    }

    fun setTitleName(mTitle: String): FilterMultiElement<T> {
        this.mTitle = mTitle
        return this
    }

    fun setOptionToString(optionToString: Convert<T, String>): FilterMultiElement<T> {
        mOptionToString = optionToString
        return this
    }

    fun setOptionToString(action: (T) -> String): FilterMultiElement<T> {
        mOptionToString = Convert { action.invoke(it) }
        return this
    }

    /**
     * Rebuilds the wrappers, so earlier checked flags are lost unless a choice is still pending;
     * the element value is not touched here.
     */
    fun setOptions(mOptions: List<T>?): FilterMultiElement<T> {
        this.mOptions = mOptions
        setNewData()
        myAdapter?.notifyDataSetChanged()
        return this
    }

    /**
     * 重置选择
     */
    fun resetChoice() {
        mTOptions.forEach {
            it.isChecked = false
        }
        myAdapter?.notifyDataSetChanged()
        // After a reset the value is null, not an empty list.
        setValueWithOutValueChange(null)
    }

    /**
     * For example, with options [1, 2, 3] and hasList [2], only "2" matches, so checkedIndexes
     * becomes [1] and the value becomes [2].
     */
    fun setChoice(hasList: List<*>?) {
        mChoiceStr = hasList?.map { it.toString() }
        // This is false while no options are set, since null never equals a size; the strings then
        // wait in mChoiceStr for setNewData.
        if (mOptions?.size == mTOptions.size) {
            checkedIndexes.clear()
            for ((i, entity) in mTOptions.withIndex()) {
                if (mChoiceStr?.contains("${entity.data}") == true) {
                    entity.isChecked = true
                    checkedIndexes.add(i)
                } else {
                    entity.isChecked = false
                }
            }
            val result = mOptions?.filterIndexed { index, _ ->
                checkedIndexes.contains(index)
            }
            setValueWithOutValueChange(result)
            myAdapter?.notifyDataSetChanged()
        }
    }

    init {
        setLayoutId(R.layout.view_filter_multi)
        setDecoration(false)
    }

    private fun init() {
        title.text = "$mTitle (多选)"
        title.paint.isFakeBoldText = true
        // This consumes any pending choice before the adapter is built.
        setNewData()
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.apply { supportsChangeAnimations = false }
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, mCount)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(getDp(15), 0, getDp(15), getDp(20))
        recyclerView.layoutParams = params
        val adapter = FilterMultiAdapter(mTOptions, mOptionToString)
        adapter.bindToRecyclerView(recyclerView)
        // Indexes are rebuilt from all wrappers, so the value keeps option order: clicking
        // position 3 and then position 0 yields [option0, option3].
        adapter.setOnItemClickListener { _, _, position ->
            mTOptions[position].isChecked = !mTOptions[position].isChecked
            checkedIndexes.clear()
            mTOptions.forEachIndexed { i, it ->
                if (it.isChecked) {
                    checkedIndexes.add(i)
                }
            }
            adapter.notifyDataSetChanged()
            val result = mOptions?.filterIndexed { index, _ ->
                checkedIndexes.contains(index)
            }
            setValueWithOutValueChange(result)
        }
        myAdapter = adapter
    }

    private fun setNewData() {
        mTOptions.clear()
        mOptions?.forEach {
            mTOptions.add(ListEntity(mChoiceStr?.contains("$it") == true, it))
        }
        // Clearing the pending choice means a choice is applied only once, not again on a later
        // setOptions.
        mChoiceStr = null
    }

    companion object {
        fun <T> createInstance(tag: String): FilterMultiElement<T> {
            return FilterMultiElement(tag)
        }
    }

}
