/*
 * Shows a popup list of the development types the current user may view and broadcasts the picked
 * one on the Bus. initPop builds up to two entries from two permission checks, marks the entry at
 * currentPosition as chosen, and wires row clicks to set the title bar, send a DevelopTypeEvent
 * through postEventBus and dismiss the popup. currentPosition is kept on the instance, so any
 * later initPop marks the last picked row.
 */
package com.brarato.modules.customer.ui.popupwindow

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.PopupWindow

import com.eightbitlab.rxbus.Bus
import com.brarato.R
import com.brarato.form.adapter.ElementDecoration
import com.brarato.modules.customer.service.enum_.DevelopEnum
import com.brarato.modules.customer.service.event.DevelopTypeEvent
import com.brarato.service.entity.bean.TenementTypeBean
import com.brarato.common.UserManager
import com.brarato.ui.adapter.TextAdapter
import com.brarato.ui.popupwindow.BasePop
import com.brarato.ui.widget.TitleBar

class PopDevelopType(activity: Activity, private val titleBar: TitleBar?) : BasePop(activity) {
    private var currentPosition = 0
    private var isPermitFL = false
    private var isPermitFM = false

    override fun initPop(popupView: View, popupWindow: PopupWindow) {
        val list: MutableList<TenementTypeBean> = ArrayList()
        if (UserManager.getInstance().hasPermission("FMPOTENTIAL_R")) {
            isPermitFM = true
        }
        if (UserManager.getInstance().hasPermission("HOUSEPOTENTIAL_R")) {
            isPermitFL = true
        }
        // The customer entry is added before the house entry, so with both permissions position 0
        // is customer and position 1 is house; postEventBus relies on this order.
        if (isPermitFM) {
            val bean = TenementTypeBean()
            bean.content = "客源"
            list.add(bean)
        }
        if (isPermitFL) {
            val bean = TenementTypeBean()
            bean.content = "房源"
            list.add(bean)
        }
        val size = list.size
        // Only the row at currentPosition gets isChoice true; if currentPosition is past the end
        // of a shorter list, no row is marked.
        for (i in 0 until size) {
            list[i].isChoice = currentPosition == i
        }
        val adapter = TextAdapter(R.layout.item_text_layout, list)
        adapter.setOnItemClickListener { adapter1, view, position ->
            currentPosition = position
            titleBar?.setTitle(list[position].content)
            postEventBus(list, position)
            popupWindow.dismiss()
        }
        val recyclerView = popupView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(ElementDecoration())
        recyclerView.adapter = adapter
    }

    private fun postEventBus(list: List<TenementTypeBean>, position: Int) {
        // With a single entry the index is always 0 and cannot tell which type it is, so the
        // permission checks are repeated; a user with only HOUSEPOTENTIAL_R gets one row at
        // position 0 that still sends HOUSEDEVELOP.
        if (list.size == 1) {
            if (UserManager.getInstance().hasPermission("FMPOTENTIAL_R")) {
                Bus.send(DevelopTypeEvent(DevelopEnum.CUSTOMER))
            }
            if (UserManager.getInstance().hasPermission("HOUSEPOTENTIAL_R")) {
                Bus.send(DevelopTypeEvent(DevelopEnum.HOUSEDEVELOP))
            }
        } else {
            // With two entries the index follows the insertion order in initPop. An empty list has
            // no rows to click, so nothing is posted.
            if (position == 0) {
                Bus.send(DevelopTypeEvent(DevelopEnum.CUSTOMER))
            } else if (position == 1) {
                Bus.send(DevelopTypeEvent(DevelopEnum.HOUSEDEVELOP))
            }
        }
    }
}
