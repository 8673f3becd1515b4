/*
 * Shows the rent setting as a clickable summary row. When rent is enabled, the row shows the
 * monthly price and a list of the fees above zero. When disabled, it shows only a placeholder
 * hint. A caller-supplied callback runs when the whole row is tapped, and a fresh adapter is built
 * on each bind.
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
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.matchParent
import com.brarato.base.utils.ext.wrapContent
import com.brarato.ext.findColor
import com.brarato.ext.formatNum
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.brarato.modules.house.detail.bean.FeeItem
import com.brarato.modules.house.detail.bean.PriceItem

class RentElement(tag: String) : Element<PriceItem>(tag, -641293981) {
    init {
        setLayoutId(R.layout.element_rent)
    }

    private var action: ((RentElement) -> Unit)? = null
    /**
     * Returns the element itself so the callback can be chained onto construction.
     */
    fun action(action: (RentElement) -> Unit): RentElement {
        this.action = action
        return this
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        val titleTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        val valueTxt = helper.itemView.findViewById<TextView>(R.id.valueTxt)
        val recycler = helper.itemView.findViewById<RecyclerView>(R.id.recycler)

        titleTxt.text = title
        // Tapping anywhere on the item runs the callback; with no callback set, the tap does
        // nothing.
        helper.itemView.setOnClickListener {
            action?.invoke(this@RentElement)
        }

        // Null when `value` or its list is null; a null fee is treated as 0 and excluded.
        val data = value?.list?.filter { (it.fee ?: 0f) > 0 }
            ?.toMutableList()
        if (value?.enable == true) {
            valueTxt.text = String.format("月租金：¥%s", value?.price?.formatNum())
            recycler.adapter = RentAdapter(data)
        } else {
            // Text is cleared so the hint becomes visible.
            valueTxt.text = null
            valueTxt.hint = "未开启"
        }

        // Example: enabled with fees [0, 50] leaves one entry, so the list shows. When disabled,
        // no adapter is attached here, and the list stays hidden.
        recycler.setVisible(value?.enable == true && (data?.size ?: 0) > 0)
    }

    inner class RentAdapter(val data: List<FeeItem>?) : RecyclerView.Adapter<Helper>() {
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

        override fun getItemCount(): Int = data?.size ?: 0

        override fun onBindViewHolder(helper: Helper, position: Int) {
            // `value!!` requires a bound value; this only runs when `data` is non-empty, which
            // needs `value` present.
            val item = data?.get(position)
            (helper.itemView as TextView).text = item?.getDisplayTxt(value!!)
        }

    }

    class Helper(view: View) : RecyclerView.ViewHolder(view)
}
