/*
 * A price-range filter element that uses a two-thumb seek bar whose 0–100 progress maps to 0–10000
 * yuan in steps of 100. The top end means unlimited and is stored as 9999999. convert binds the
 * views and resets to the full range through initData, then listens for range changes to update
 * the label and the stored PriceRange. setChoice only moves the seek bar and sets no label or
 * value itself.
 */
package com.brarato.modules.filtermenu.ui.form.element.other

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.form.model.Element
import com.brarato.modules.filtermenu.data.bean.PriceRange

/**
 * 功能:金额区间.
 *
 */
class FilterMoneyRangeElement private constructor(tag: String) : Element<PriceRange>(tag) {
    private var tvRange: TextView? = null
    private var rangeSeekBar: RangeSeekBar? = null

    init {
        setLayoutId(R.layout.view_money_range)
        setDecoration(false)
    }

    companion object {
        fun createInstance(tag: String) =
            FilterMoneyRangeElement(tag)
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val title = helper.getView<TextView>(R.id.title)
        tvRange = helper.getView(R.id.tv_range)
        tvRange?.setTextColor(ThemeCache.primary)
        rangeSeekBar = helper.getView(R.id.rangeSeekBar)
        rangeSeekBar?.setProgressColor(ThemeCache.primary)
        title.text = "金额区间（元）"
        title.paint.isFakeBoldText = true
        initData()

        rangeSeekBar?.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
            }

            override fun onRangeChanged(
                view: RangeSeekBar?,
                leftValue: Float,
                rightValue: Float,
                isFromUser: Boolean
            ) {
                // Rounds the float progress to the nearest whole step and scales it by 100. For
                // example, 37.6 + 0.5 = 38.1, which truncates to 38 and gives 3800.
                val leftValueInt = (leftValue + 0.5).toInt() * 100
                val rightValueInt = (rightValue + 0.5).toInt() * 100
                // A right end of 10000 is shown as 不限 and stored as 9999999.
                tvRange?.text = "¥$leftValueInt - ${if (rightValueInt == 10000) "不限" else rightValueInt}"
                setValueWithOutValueChange(
                    PriceRange(
                        leftValueInt,
                        if (rightValueInt == 10000) 9999999 else rightValueInt
                    )
                )
            }

            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
            }
        })

    }
    fun resetChoice() {
        initData()
    }

    /**
     * Sets the label and the value directly, not only through the seek bar.
     */
    private fun initData() {
        rangeSeekBar?.setProgress(0f, 100f)
        tvRange?.text = "¥0 - 不限"
        setValueWithOutValueChange(
            PriceRange(
                0,
                9999999
            )
        )
    }

    fun setChoice(moneyRangValue: PriceRange?) {
        // Reverses the listener's scaling: a start of 3800 gives 38f, and an end of 9999999 or a
        // null end gives 100f.
        rangeSeekBar?.setProgress((moneyRangValue?.priceStart ?: 0) / 100f, (if (moneyRangValue?.priceEnd == 9999999) 100f else (moneyRangValue?.priceEnd ?: 10000) / 100f))
    }
}
