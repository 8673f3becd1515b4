/*
 * Binds a list in which each row holds two house cards: a left card that is always present (item1)
 * and an optional right card (item2). convert fills each card's name, status and price, colours,
 * tags and tap handler, then registers child clicks and applies the theme. Tapping a card's top
 * area flips that house's isShowDetail flag, clears the flag on every other house in mData and
 * rebinds the whole list. On rebind, notifyShowStatus opens the detail area for the row's flagged
 * house, or closes it when neither house is flagged.
 */
package com.brarato.modules.house.ui.adapter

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
import com.brarato.modules.house.service.entity.response.DoubleHouse
import com.brarato.modules.house.service.entity.response.HouseItemRep
import com.brarato.ui.base.list.RefreshLoadingHelper

class HouseAdapter2(private val refreshLoadingHelper: RefreshLoadingHelper)
    : BaseQuickAdapter<DoubleHouse, BaseViewHolder>(R.layout.item_house2) {

    override fun convert(helper: BaseViewHolder, item: DoubleHouse) {
        helper.itemView.findViewById<RelativeLayout>(R.id.left_rc_top).setCorner(2f)
        helper.itemView.findViewById<RelativeLayout>(R.id.right_rc_top).setCorner(2f)

        // The left card is bound unconditionally, so item1 must be non-null for every row.
        HouseHelper.setName(item.item1, helper.itemView.findViewById(R.id.left_tx_house_name),false)
        setStatus(item.item1, helper.itemView.findViewById(R.id.left_tx_house_status),helper.itemView.findViewById(R.id.left_tx_desc))
        HouseHelper.setBackgroundColorBorderV(item.item1, helper.itemView.findViewById(R.id.left_v_border))
        HouseHelper.setBackgroundColorBorderC(item.item1, helper.itemView.findViewById(R.id.left_c_border))
        HouseHelper.setBackgroundColorBottomCard(item.item1, helper.itemView.findViewById(R.id.left_bottomCard))
        setShowClick(item.item1, helper.itemView.findViewById(R.id.left_rc_top))
        setLabelLeft(helper, item.item1)
        // BaseViewHolder.setGone shows cover_left only while item1 is expanded and makes it GONE
        // otherwise.
        helper.setGone(R.id.cover_left, item.item1.isShowDetail)

        if (item.item2 == null) {
            // INVISIBLE rather than GONE keeps the right card's space in the layout when a row has
            // only one house.
            helper.itemView.findViewById<RelativeLayout>(R.id.right_rc_top).visibility = View.INVISIBLE
        } else {
            // Visibility is set back explicitly because a recycled holder may still be INVISIBLE
            // from an earlier row that had no item2.
            helper.itemView.findViewById<RelativeLayout>(R.id.right_rc_top).visibility = View.VISIBLE
            HouseHelper.setName(item.item2!!, helper.itemView.findViewById(R.id.right_tx_house_name),false)
            setStatus(item.item2!!, helper.itemView.findViewById(R.id.right_tx_house_status),helper.itemView.findViewById(R.id.right_tx_desc))
            HouseHelper.setBackgroundColorBorderV(item.item2!!, helper.itemView.findViewById(R.id.right_v_border))
            HouseHelper.setBackgroundColorBorderC(item.item2!!, helper.itemView.findViewById(R.id.right_c_border))
            HouseHelper.setBackgroundColorBottomCard(item.item2!!, helper.itemView.findViewById(R.id.right_bottomCard))
            setShowClick(item.item2!!, helper.itemView.findViewById(R.id.right_rc_top))
            setLabelRight(helper,item.item2!!)
            helper.setGone(R.id.cover_right, item.item2!!.isShowDetail)
        }


        // These child clicks are re-registered on each bind and are delivered through the
        // adapter's item-child click listener rather than handled here.
        helper.addOnClickListener(R.id.left_add_options)
                .addOnClickListener(R.id.right_add_options)
                .addOnClickListener(R.id.btn_his_contract)
                .addOnClickListener(R.id.btn_house_detail)

        // This runs after both cards are bound, so the detail area reflects the flags left by the
        // most recent tap.
        notifyShowStatus(item, helper)
        setTheme(helper)
    }

    /**
     * The drawable is built once, on first use, with the ThemeCache.primary value read at that
     * time, and the same instance is then assigned to both buttons of every row.
     */
    private val shapeThemeDrawable by lazy {
        ResourceUtil.createShapeDrawable(
                strokePrimary = ThemeCache.primary,
                strokeWidth = 0.5f,
                corners = 4f
        )
    }

    private fun setTheme(helper: BaseViewHolder){
        helper.itemView.findViewById<TextView>(R.id.btn_his_contract).setTextColor(ThemeCache.primary)
        helper.itemView.findViewById<TextView>(R.id.btn_his_contract).background = shapeThemeDrawable

        helper.itemView.findViewById<TextView>(R.id.btn_house_detail).setTextColor(ThemeCache.primary)
        helper.itemView.findViewById<TextView>(R.id.btn_house_detail).background = shapeThemeDrawable
    }

    /**
     * 设置状态
     */
    private fun setStatus(item: HouseItemRep, textView: TextView, tvPrice: TextView) {
        val statusStr = when (item.houseColorStatus) {
            // For a vacant house, 0 vacant days gives "空". With vacantDays 5, the text is "空",
            // then 5 in red, then "天", and that HTML is rendered at the fromHtml call below.
            0 -> if (item.vacantDays == 0) "空" else "空<font color='#D72D3C'>" + item.vacantDays + "</font>天"
            2 -> item.inRentName ?: ""
            // Both 3 and 4 map to the same "不可租" text. Any status not listed here, including 1,
            // clears the status view.
            3, 4 -> "不可租"
            else -> ""
        }
        textView.text = ViewUtils.fromHtml(statusStr)
        // The price is written into the view passed as tvPrice, which the callers supply as the
        // desc TextView. Its string form goes through NumberUtils.subZeroAndDot and is prefixed
        // with ¥.
        tvPrice.text = "¥" + NumberUtils.subZeroAndDot(item.price.toString())
    }

    /**
     * 设置点击事件
     */

    private fun setShowClick(item: HouseItemRep, view: View) {
        // A new listener is set on every bind, so a recycled view always acts on the house it is
        // currently showing.
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The old flag must be read before the loop below, because the loop also clears
                // this house. Without it, a tap could only ever open the detail, never close it.
                val isShow = item.isShowDetail
                //将所有的关闭
                for (h in mData) {
                    h.item1.isShowDetail = false
                    h.item2?.isShowDetail = false
                }
                // Tapping an expanded house leaves every house closed. Tapping a closed house
                // opens it and closes all the others.
                item.isShowDetail = !isShow
                // A full refresh is needed because the house collapsed by the loop may sit in a
                // different row, which must rerun its cover and detail binding.
                notifyDataSetChanged()
            }
        })
    }

    private fun notifyShowStatus(item: DoubleHouse, helper: BaseViewHolder) {

        // If item1 is flagged, it wins over item2, and item2 is not checked.
        if (item.item1.isShowDetail) {
            // The cast requires the adapter's context to be a FragmentActivity. The flag is true
            // here for the left house and false below for the right house.
            HouseHelper.openItem(mContext as FragmentActivity, helper, item.item1, true, refreshLoadingHelper)
        } else if (item.item2 != null && item.item2!!.isShowDetail) {
            HouseHelper.openItem(mContext as FragmentActivity, helper, item.item2!!, false, refreshLoadingHelper)
        } else {
            // Closing explicitly matters because the holder may have been showing an open detail
            // area for a different row before it was recycled.
            HouseHelper.closeItem(helper)
        }

    }

    /**
     * Tag n is visible only when position n of the parsed mark list is 1. Entries past the ninth
     * status mark or the third biz mark are ignored. Tags beyond the end of a shorter list are
     * hidden.
     */
    private fun setLabelLeft(helper: BaseViewHolder, item: HouseItemRep) {
        val statusLabels = HouseHelper.getStatusMark(item.statusMark)
        val bizLabels = HouseHelper.getStatusMark(item.bizStatusMark)
        // Hiding every tag first means a recycled holder never keeps tags from a previous house
        // when the new lists are short or empty.
        listOf(R.id.left_tag_01, R.id.left_tag_02, R.id.left_tag_03, R.id.left_tag_04, R.id.left_tag_05,
                R.id.left_tag_06, R.id.left_tag_07, R.id.left_tag_08, R.id.left_tag_09,
                R.id.left_tag_biz01, R.id.left_tag_biz02, R.id.left_tag_biz03)
                .forEach { helper.getView<View>(it).setVisible(false) }
        // i is the position in the parsed list. For example, status marks [1, 0, 1] show tag 01
        // and tag 03 and leave tag 02 hidden.
        var i = 0
        for (i1 in statusLabels) {
            when (i++) {
                0 -> helper.getView<View>(R.id.left_tag_01).setVisible(i1 == 1)
                1 -> helper.getView<View>(R.id.left_tag_02).setVisible(i1 == 1)
                2 -> helper.getView<View>(R.id.left_tag_03).setVisible(i1 == 1)
                3 -> helper.getView<View>(R.id.left_tag_04).setVisible(i1 == 1)
                4 -> helper.getView<View>(R.id.left_tag_05).setVisible(i1 == 1)
                5 -> helper.getView<View>(R.id.left_tag_06).setVisible(i1 == 1)
                6 -> helper.getView<View>(R.id.left_tag_07).setVisible(i1 == 1)
                7 -> helper.getView<View>(R.id.left_tag_08).setVisible(i1 == 1)
                8 -> helper.getView<View>(R.id.left_tag_09).setVisible(i1 == 1)
            }
        }

        // The counter restarts so that biz marks are matched from their own first position.
        i = 0
        for (i1 in bizLabels) {
            when (i++) {
                0 -> helper.getView<View>(R.id.left_tag_biz01).setVisible(i1 == 1)
                1 -> helper.getView<View>(R.id.left_tag_biz02).setVisible(i1 == 1)
                2 -> helper.getView<View>(R.id.left_tag_biz03).setVisible(i1 == 1)
            }
        }
    }

    /**
     * Mirrors setLabelLeft on the right_ view ids, with the same limits of nine status tags and
     * three biz tags.
     */
    private fun setLabelRight(helper: BaseViewHolder, item: HouseItemRep) {
        val statusLabels = HouseHelper.getStatusMark(item.statusMark)
        val bizLabels = HouseHelper.getStatusMark(item.bizStatusMark)
        // All right tags are reset first, for the same recycling reason as on the left side.
        listOf(R.id.right_tag_01, R.id.right_tag_02, R.id.right_tag_03, R.id.right_tag_04, R.id.right_tag_05,
                R.id.right_tag_06, R.id.right_tag_07, R.id.right_tag_08, R.id.right_tag_09,
                R.id.right_tag_biz01, R.id.right_tag_biz02, R.id.right_tag_biz03)
                .forEach { helper.getView<View>(it).setVisible(false) }
        var i = 0
        for (i1 in statusLabels) {
            when (i++) {
                0 -> helper.getView<View>(R.id.right_tag_01).setVisible(i1 == 1)
                1 -> helper.getView<View>(R.id.right_tag_02).setVisible(i1 == 1)
                2 -> helper.getView<View>(R.id.right_tag_03).setVisible(i1 == 1)
                3 -> helper.getView<View>(R.id.right_tag_04).setVisible(i1 == 1)
                4 -> helper.getView<View>(R.id.right_tag_05).setVisible(i1 == 1)
                5 -> helper.getView<View>(R.id.right_tag_06).setVisible(i1 == 1)
                6 -> helper.getView<View>(R.id.right_tag_07).setVisible(i1 == 1)
                7 -> helper.getView<View>(R.id.right_tag_08).setVisible(i1 == 1)
                8 -> helper.getView<View>(R.id.right_tag_09).setVisible(i1 == 1)
            }
        }

        // The counter is reset before the biz marks so that their positions start at 0.
        i = 0
        for (i1 in bizLabels) {
            when (i++) {
                0 -> helper.getView<View>(R.id.right_tag_biz01).setVisible(i1 == 1)
                1 -> helper.getView<View>(R.id.right_tag_biz02).setVisible(i1 == 1)
                2 -> helper.getView<View>(R.id.right_tag_biz03).setVisible(i1 == 1)
            }
        }
    }
}
