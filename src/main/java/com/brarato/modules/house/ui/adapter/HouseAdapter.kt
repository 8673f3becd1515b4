/*
 * Binds each house record to an item_house row: it builds a description and an HTML status label,
 * shows or hides tag views from two status-mark values, hands name and colouring to HouseHelper,
 * and opens or closes a detail section. Tapping the top area clears isShowDetail on every record,
 * flips it for the tapped one and rebinds the whole list, so after a tap at most one row is open.
 * Both buttons in every row get the same theme drawable instance.
 */
package com.brarato.modules.house.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.NumberUtils
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.utils.ViewUtils
import com.brarato.ext.setCorner
import com.brarato.ext.setVisible
import com.brarato.modules.house.service.entity.response.HouseItemRep
import com.brarato.ui.base.list.RefreshLoadingHelper

class HouseAdapter(private val refreshLoadingHelper: RefreshLoadingHelper):
        BaseQuickAdapter<HouseItemRep, BaseViewHolder>(R.layout.item_house) {

    /**
     * Lazy, so the drawable is built on the first setTheme call and keeps the ThemeCache.primary
     * value read at that moment for the adapter's lifetime.
     */
    private val shapeThemeDrawable: GradientDrawable by lazy {
        ResourceUtil.createShapeDrawable(
            stroke = 4F,
            radiusLeftTop = 0.5F,
            strokeColor = ThemeCache.primary
        )
    }

    override fun convert(helper: BaseViewHolder, item: HouseItemRep) {

        val rcTop = helper.itemView.findViewById<RelativeLayout>(R.id.rc_top)
        rcTop.setCorner(2f)

        val descStr = StringBuilder().apply {
            // Rented records (status 2) lead with inRentName; all others show room type and
            // orientation joined by a space. A null part becomes empty. Two spaces, a yen sign and
            // the price string from NumberUtils.subZeroAndDot follow.
            append(if (item.houseColorStatus == 2) item.inRentName ?: "" else (item.roomTypeStr ?: "") + " " + (item.orientationStr ?: "")).append(
                "  \u00A5" + NumberUtils.subZeroAndDot(item.price.toString())
            )
        }.toString()

        // The label is HTML, rendered by ViewUtils.fromHtml further down. A non-zero vacantDays
        // puts the day count in red between the two characters. Status 1 or any unlisted value
        // gives an empty label.
        val houseStatusStr = when (item.houseColorStatus) {
            0 -> {
                if (item.vacantDays == 0) {
                    "空"
                } else {
                    "空<font color='#D72D3C'>" + item.vacantDays + "</font>天"
                }
            }
            2 -> "在租中"
            3, 4 -> "不可租"
            else -> ""
        }

        // All twelve tags are hidden first because holders are recycled. A tag then appears only
        // if its mark entry is 1, and entries past the handled indexes are ignored.
        listOf(R.id.tag_01, R.id.tag_02, R.id.tag_03, R.id.tag_04, R.id.tag_05, R.id.tag_06, R.id.tag_07,
                R.id.tag_08, R.id.tag_09, R.id.tag_biz01, R.id.tag_biz02, R.id.tag_biz03)
                .forEach { helper.getView<View>(it).setVisible(false) }
        HouseHelper.getStatusMark(item.statusMark).forEachIndexed { paramIndex, s ->
            when(paramIndex) {
                0 -> helper.getView<View>(R.id.tag_01).setVisible(s == 1)
                1 -> helper.getView<View>(R.id.tag_02).setVisible(s == 1)
                2 -> helper.getView<View>(R.id.tag_03).setVisible(s == 1)
                3 -> helper.getView<View>(R.id.tag_04).setVisible(s == 1)
                4 -> helper.getView<View>(R.id.tag_05).setVisible(s == 1)
                5 -> helper.getView<View>(R.id.tag_06).setVisible(s == 1)
                6 -> helper.getView<View>(R.id.tag_07).setVisible(s == 1)
                7 -> helper.getView<View>(R.id.tag_08).setVisible(s == 1)
                8 -> helper.getView<View>(R.id.tag_09).setVisible(s == 1)
            }
        }

        // Only the first three business marks map to views. A shorter list leaves the remaining
        // business tags hidden.
        HouseHelper.getStatusMark(item.bizStatusMark).forEachIndexed { paramIndex, flag ->
            when(paramIndex) {
                0 -> helper.getView<View>(R.id.tag_biz01).setVisible(flag == 1)
                1 -> helper.getView<View>(R.id.tag_biz02).setVisible(flag == 1)
                2 -> helper.getView<View>(R.id.tag_biz03).setVisible(flag == 1)
            }
        }

        HouseHelper.setName(item, helper.itemView.findViewById(R.id.tx_house_name), true)
        HouseHelper.setBackgroundColorBorderV(item, helper.itemView.findViewById(R.id.v_border))
        HouseHelper.setBackgroundColorBorderC(item, helper.itemView.findViewById(R.id.c_border))
        HouseHelper.setBackgroundColorBottomCard(item, helper.itemView.findViewById(R.id.bottomCard))

        helper.setText(R.id.tx_desc, descStr)
                .setText(R.id.tx_house_status, ViewUtils.fromHtml(houseStatusStr))
                .setGone(R.id.cover, item.isShowDetail)

        // The listener is set again on every bind so that it captures the record now shown in this
        // holder.
        setShowClick(item, helper.itemView.findViewById(R.id.rc_top))

        helper.addOnClickListener(R.id.add_options)
                .addOnClickListener(R.id.btn_his_contract)
                .addOnClickListener(R.id.btn_house_detail)

        // Open or close runs on every bind, because a recycled holder may still show the state of
        // another record.
        if (item.isShowDetail) {
            // This cast requires the adapter's context to be a FragmentActivity; any other context
            // throws ClassCastException here.
            HouseHelper.openItem(mContext as FragmentActivity, helper, item, null, refreshLoadingHelper)
        } else {
            HouseHelper.closeItem(helper)
        }

        setTheme(helper)
    }

    private fun setTheme(helper: BaseViewHolder) {
        helper.itemView.findViewById<TextView>(R.id.btn_his_contract).setTextColor(ThemeCache.primary)
        helper.itemView.findViewById<TextView>(R.id.btn_his_contract).background  = shapeThemeDrawable
        helper.itemView.findViewById<TextView>(R.id.btn_house_detail).setTextColor(ThemeCache.primary)
        helper.itemView.findViewById<TextView>(R.id.btn_house_detail).background  = shapeThemeDrawable
    }

    // Toggles this item's detail and collapses all other items
    private fun setShowClick(item: HouseItemRep, v: View) {
        v.setOnClickListener {
            // The old state is read before the loop clears it. For example, if the tapped row was
            // open, state is true, every row is cleared, and the row ends up false, so tapping an
            // open row closes it.
            val state = item.isShowDetail
            data.forEach {
                it.isShowDetail = false
            }
            item.isShowDetail = !state
            // A full refresh is used because the row that was open before may be any position in
            // the list.
            notifyDataSetChanged()
        }
    }
}
