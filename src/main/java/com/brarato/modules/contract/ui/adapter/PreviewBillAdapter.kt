/*
 * Lists preview bills grouped under section headers, where each row shows the pay type, deadline,
 * rent period and formatted remaining payment. When selection is enabled, tapping a row rewrites
 * the selection of every bill row at once and redraws the whole list. With selection off, the
 * check icons are hidden and rows take no clicks.
 */
package com.brarato.modules.contract.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.NumberUtils
import com.brarato.service.entity.bean.PreviewBillSection

class PreviewBillAdapter(val context: Context, layoutResId: Int, sectionHeadResId: Int, data: MutableList<PreviewBillSection>, private val isShowSelect: Boolean) : BaseSectionQuickAdapter<PreviewBillSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    override fun convertHead(helper: BaseViewHolder, item: PreviewBillSection) {
        helper.setText(R.id.tx_header, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: PreviewBillSection) {

        val bean = item.t.bean
        // A payType of 3 shows the deposit label; any other type shows the period number, followed
        // by a middle dot.
        helper.setText(R.id.tv_payType, (if (bean.payType == 3) "押金" else bean.payNum.toString() + "期") + "·")
                .setText(R.id.tv_deadLine, bean.deadLine)
                .setText(R.id.tv_time, bean.rentStart + " 至 " + bean.rentEnd)
                .setText(R.id.tv_leftPayment, NumberUtils.formatNum(bean.leftPayment))
        val imgSelect = helper.getView<ImageView>(R.id.img_select)
        // The icon reflects the stored flag even when it is hidden below.
        imgSelect.setImageDrawable(ContextCompat.getDrawable(context, if (item.t.isSelected) R.drawable.icon_choice else R.drawable.icon_choice_not))
        if (!isShowSelect) {
            imgSelect.visibility = View.GONE
        } else {
            imgSelect.visibility = View.VISIBLE
            helper.getView<LinearLayout>(R.id.ll_container).setOnClickListener {
                // The position is looked up in data at tap time rather than captured at bind time,
                // so it stays correct after the list changes.
                var index: Int = data.indexOf(item)

                // Header rows are skipped. Every bill before the tapped position becomes selected,
                // every bill after it is cleared, and the tapped one flips. For example, with
                // [header, bill, bill, bill], tapping position 3 selects positions 1 and 2 and
                // toggles position 3.
                data.forEachIndexed { idx: Int, section: PreviewBillSection ->

                    if (!section.isHeader) {
                        if (index == 1 && idx == 1) {
                            section.t.isSelected = !item.t.isSelected
                        } else if (idx == index) {
                            section.t.isSelected = !item.t.isSelected
                        } else {
                            section.t.isSelected = idx <= index
                        }
                    }
                }
                // A full refresh is needed because rows other than the tapped one may change.
                notifyDataSetChanged()
            }
        }
    }
}
