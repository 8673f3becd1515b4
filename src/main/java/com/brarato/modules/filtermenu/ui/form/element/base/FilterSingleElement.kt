/*
 * Shows a titled grid of options in which at most one is checked, and keeps the checked option as
 * the element value. setOptions and setChoice fill mOptions and a pending choice, and setNewData
 * rebuilds mTOptions from them, checking the option whose toString matches the pending choice.
 * Every convert bind hides the divider and runs init, which rebuilds the data and a new
 * FilterMultiAdapter whose click handler toggles the selection and then calls the onItemClick
 * callback.
 */
package com.brarato.modules.filtermenu.ui.form.element.base

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.getDp
import com.brarato.filter.models.Convert
import com.brarato.filter.models.ListEntity
import com.brarato.form.model.Element
import com.brarato.modules.filtermenu.ui.adapter.FilterMultiAdapter

class FilterSingleElement<T> private constructor(tag: String?) : Element<T>(tag) {
    private val mTOptions = ArrayList<ListEntity<T>>()
    private var mTitle: String? = null
    /**
     * Column count given to the grid's GridLayoutManager.
     */
    private var mCount = 4
    private var mOptionToString: Convert<T, String>? = null
    private var mOptions: List<T>? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var title: TextView
    private var myAdapter: FilterMultiAdapter<T>? = null
    private var onItemClick: ((T) -> Unit)? = null

    /**
     * Runs on every bind, so init recreates the adapter each time; setGone with false hides
     * divLine.
     */
    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        title = helper.getView(R.id.tv_title)
        recyclerView = helper.getView(R.id.recyclerView)
        helper.setGone(R.id.divLine, false)
        init()
    }

    fun setTitleName(title: String): FilterSingleElement<T> {
        mTitle = title
        return this
    }

    fun setOptionToString(convert: Convert<T, String>): FilterSingleElement<T> {
        mOptionToString = convert
        return this
    }

    fun setOptionToString(convert: (T) -> String): FilterSingleElement<T> {
        mOptionToString = Convert { t -> convert(t) }
        return this
    }


    /**
     * Rebuilds mTOptions at once, so a pending choice is matched against the new list; the adapter
     * is refreshed only after init has created it.
     */
    fun setOptions(options: List<T>?): FilterSingleElement<T> {
        mOptions = options
        setNewData()
        myAdapter?.notifyDataSetChanged()
        return this
    }

    // Property form of setOptions(), as the finance filter panel assigns it.
    var options: List<T>?
        get() = mOptions
        @JvmName("options") set(value) { setOptions(value) }

    /**
     * Unchecks every option and sets the value to null; a pending choice is left untouched.
     */
    fun resetChoice() {
        mTOptions.forEach {
            it.isChecked = false
        }
        myAdapter?.notifyDataSetChanged()
        setValueWithOutValueChange(null)
    }

    /**
     * Pending choice kept until setNewData compares it with each option's data by toString. It is
     * then cleared, so it is applied only once.
     */
    private var mPendingChoice: Any? = null

    @Suppress("UNCHECKED_CAST")
    fun setChoice(choice: Any?) {
        // Kept even when applied below, so the next setNewData applies it again before clearing
        // it.
        mPendingChoice = choice
        mOptions?.let { options ->

            if (options.size == mTOptions.size) {
                mTOptions.forEach { it.isChecked = choice.toString() == it.data.toString() }
                setValueWithOutValueChange(mTOptions.firstOrNull { it.isChecked }?.data)
                myAdapter?.notifyDataSetChanged()
            }
        }
    }


    @Suppress("UNCHECKED_CAST")
    private fun init() {
        title.text = mTitle.toString()
        title.paint.isFakeBoldText = true
        setNewData()
        // Turns off change animations so the notifyDataSetChanged after each click does not
        // cross-fade the items.
        recyclerView.itemAnimator?.takeIf { it is SimpleItemAnimator }?.also {
            (it as SimpleItemAnimator).supportsChangeAnimations = false
        }
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, mCount)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 15dp on the left and right and 20dp below the grid.
        layoutParams.setMargins(getDp(15), 0, getDp(15), getDp(20))
        recyclerView.layoutParams = layoutParams
        myAdapter = FilterMultiAdapter(mTOptions, mOptionToString).also {
            it.bindToRecyclerView(recyclerView)

            // Clicking the currently selected option again clears the choice
            it.setOnItemClickListener { _, _, position ->
                mOptions?.forEachIndexed { index, t ->
                    val choice = position == index && value != t
                    val toggleChoice = choice.takeIf { it }
                        ?: false
                    it.data[index].isChecked = toggleChoice
                    if (position == index) {
                        // The clicked option becomes the value unless its toString already equals
                        // the current value's toString, in which case the value is cleared.
                        setValueWithOutValueChange(if (value.toString() == t.toString()) null else t)
                        // Passes the clicked option to the callback when it has just become the
                        // value.
                        onItemClick?.invoke((if (value.toString() == t.toString()) t else null) as T)
                    }
                }
                it.notifyDataSetChanged()
            }
        }

    }

    fun setOnItemClick(onItemClick: (T) -> Unit): FilterSingleElement<T> {
        this.onItemClick = onItemClick
        return this
    }

    private fun setNewData() {
        // Clears first, so repeated calls from setOptions and init never duplicate entries.
        mTOptions.clear()
        mOptions?.let {
            for (t in it) {
                // The display string uses the converter when one is set, else toString. Pending
                // choices are matched against the option's data by toString, as in setChoice.
                val next = if (mOptionToString == null) t.toString() else mOptionToString!!.apply(t)
                val picked = mPendingChoice != null && mPendingChoice.toString() == t.toString()
                if (picked)
                    setValueWithOutValueChange(t)
                mTOptions.add(ListEntity(picked, t))
            }

        }
        // Cleared even when no option matched, so a choice that matches none of these options is
        // dropped and not kept for a later list.
        mPendingChoice = null
    }


    companion object {
        /**
         * The constructor is private, so instances come only from here, with the view_filter_multi
         * layout and decoration turned off.
         */
        fun <T> createInstance(tag: String): FilterSingleElement<T> {
            return FilterSingleElement<T>(tag).also {
                it.layoutId = R.layout.view_filter_multi
                it.setDecoration(false)
            }
        }
    }
}
