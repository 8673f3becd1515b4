/*
 * Shows a house's price breakdown as a titled list of fee lines that can be expanded and
 * collapsed. `convert` builds the rows: a rent row first, then every fee item whose fee is above
 * zero. It passes either all rows or the first four to the shared `RentAdapter`. The toggle button
 * swaps between those two lists. Each row is drawn as a label followed by a darkened amount.
 */
package com.brarato.modules.house.detail.element

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.matchParent
import com.brarato.base.utils.ext.wrapContent
import com.brarato.ext.RichText
import com.brarato.ext.findColor
import com.brarato.ext.getDark
import com.brarato.ext.setBold
import com.brarato.ext.setTintDrawable
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.brarato.modules.house.detail.bean.FeeItem
import com.brarato.modules.house.detail.bean.PriceItem

class PriceElement(tag: String) : Element<PriceItem>(tag, 971244947) {
    /**
     * Lazy, so the drawables are loaded from `context` on first use in `convert` rather than at
     * construction.
     */
    private val icDown by lazy { context.getDrawable(R.drawable.ic_down_accent)?.setTintDrawable() }
    private val icUp by lazy { context.getDrawable(R.drawable.ic_up_accent)?.setTintDrawable() }
    /**
     * A single adapter kept for the element's lifetime; each `convert` replaces its rows through
     * `setData` instead of creating a new adapter.
     */
    private val adapter = RentAdapter()

    init {
        setLayoutId(R.layout.element_house_price)
        setDecoration(false)
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        val titleTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        val recycler = helper.itemView.findViewById<RecyclerView>(R.id.recycler)
        val moreBtn = helper.itemView.findViewById<TextView>(R.id.moreBtn)

        moreBtn.setTextColor(ThemeCache.primary)
        moreBtn.text = "更多"
        moreBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, icDown, null)

        titleTxt.setBold(true)
        titleTxt.text = title

        // A null fee counts as 0, so it is dropped. The rent row is always inserted at index 0, so
        // `data` has at least one entry even when `value` or its list is null. Example: five fees
        // with two at zero give 3 + 1 = 4 rows.
        val data = (value?.list?.filter { (it.fee ?: 0f) > 0 }
            ?.toMutableList() ?: arrayListOf()).also {
            it.add(0, FeeItem("租金", value?.price))
        }
        // Four rows or fewer fit without collapsing, so the toggle is hidden. With seven rows,
        // only indices 0 to 3 are shown at first.
        if (data.size <= 4) {
            moreBtn.setVisible(false)
            adapter.setData(data)
        } else {
            moreBtn.setVisible(true)
            adapter.setData(data.subList(0, 4))
        }
        moreBtn.setOnClickListener {
            // The button's current text is the only record of the expanded or collapsed state, so
            // each label must match the literal compared here.
            if (moreBtn.text == "更多") {
                moreBtn.text = "收起"
                moreBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, icUp, null)
                adapter.setData(data)
            } else {
                moreBtn.text = "更多"
                moreBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, icDown, null)
                adapter.setData(data.subList(0, 4))
            }
        }

        recycler.adapter = adapter
    }


    inner class RentAdapter : RecyclerView.Adapter<Helper>() {
        private var data: List<FeeItem> = listOf()
        /**
         * Replaces the row list and redraws every row, since no finer change notification is sent.
         */
        fun setData(data: List<FeeItem>) {
            this.data = data
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Helper {
            return Helper(
                TextView(parent.context).apply {
                    this.layoutParams =
                        LinearLayout.LayoutParams(matchParent(), wrapContent())
                    this.setTextColor(R.color.fontLight.findColor())
                    this.textSize = 14f
                    this.setSingleLine()
                    this.ellipsize = TextUtils.TruncateAt.END
                    this.setPadding(0, 3.getDp(), 0, 3.getDp())
                }
            )
        }

        override fun getItemCount(): Int = data.size

        override fun onBindViewHolder(helper: Helper, position: Int) {
            val item = data[position]
            val textView = helper.itemView as TextView

            // label and amount are separated by a full-width colon
            val parts = item.getDisplayTxt(value!!).split("：")
            textView.text = RichText(parts[0], parts[1].getDark())
        }

    }

    class Helper(view: View) : RecyclerView.ViewHolder(view)
}
