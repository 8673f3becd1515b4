/*
 * Shows a popup list of five PromotionFlavorEnum entries and hands the tapped one to a callback
 * supplied by the caller. The popup is built on the activity at the top of LifeCycle's stack,
 * using the center popup layout. initPop fills its RecyclerView through PopSingleAdapter with each
 * entry's typeName. A tap passes the row position and the matching enum to the stored action, then
 * dismisses the window. setOnItemClickListener has to be called before any row is tapped, since
 * action is lateinit.
 */
package com.brarato.modules.promotion.ui.widget

import android.view.View
import android.widget.PopupWindow

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brarato.R
import com.brarato.base.context.LifeCycle
import com.brarato.base.widget.popupwindow.BasePop
import com.brarato.modules.promotion.data.PromotionFlavorEnum
import com.brarato.ui.adapter.PopSingleAdapter
import com.brarato.ui.adapter.decoration.CustomDividerDecoration

class PopFlavor :
        BasePop(
                LifeCycle.stackTop() as FragmentActivity,
                R.layout.popupwindow_bobo_center
        ) {
    /**
     * Assigned only through setOnItemClickListener and read on each row tap.
     */
    private lateinit var action: (Int, PromotionFlavorEnum) -> Unit

    override fun initPop(popupView: View, popupWindow: PopupWindow) {
        val rvReview = popupView.findViewById<RecyclerView>(R.id.recyclerView)
        rvReview.layoutManager = LinearLayoutManager(activity)
        rvReview.addItemDecoration(CustomDividerDecoration())
        // This list fixes the row order, so a row position indexes straight back into it: tapping
        // row 2 yields BEIKE.
        val titleList = arrayListOf(PromotionFlavorEnum.XIANYU,
                                    PromotionFlavorEnum.FANGTIANXIA,
                                    PromotionFlavorEnum.BEIKE,
                                    PromotionFlavorEnum.WUBA,
                                    PromotionFlavorEnum.TAPP)

        // Labels are mapped in the same order as titleList, so adapter positions line up with
        // titleList indexes.
        val adapter = PopSingleAdapter(titleList.map { it.typeName }.toMutableList())
        adapter.bindToRecyclerView(rvReview)
        adapter.setOnItemClickListener { _, _, position ->
            action.invoke(position, titleList[position])
            // The callback runs before the window is dismissed.
            popupWindow.dismiss()
        }
    }

    fun setOnItemClickListener(action: (position: Int, type: PromotionFlavorEnum) -> Unit) {
        this.action = action
    }
}
