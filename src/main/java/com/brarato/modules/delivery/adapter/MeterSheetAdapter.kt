/*
 * Binds meter sheets loaded for one delivery status into list rows and fetches each load through
 * MeterApi. Tapping a row opens the detail screen, and tapping the deliver button opens the
 * delivery screen directly. Both go through toDeliver, so either screen returning RESULT_OK
 * triggers the optional onDelivered callback, letting the host reload.
 */
package com.brarato.modules.delivery.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.net.Net
import com.brarato.ext.setVisible
import com.brarato.ext.startForResult
import com.brarato.modules.delivery.DeliveryAfterActivity
import com.brarato.modules.delivery.MeterSheetDetailActivity
import com.brarato.modules.delivery.api.MeterApi
import com.brarato.modules.delivery.bean.MeterSheet
import com.brarato.utils.BaseLoadAdapter
import com.brarato.utils.ViewHelper

class MeterSheetAdapter(
    val context: FragmentActivity,
    val status: Int
) : BaseLoadAdapter<MeterSheet>(R.layout.item_meter_sheet) {

    /**
     * When null, successful results from launched screens are ignored.
     */
    private var onDelivered: (() -> Unit)? = null

    /**
     * Returns the adapter so registration can be chained onto construction.
     */
    fun onDelivered(onDelivered: () -> Unit): MeterSheetAdapter {
        this.onDelivered = onDelivered
        return this
    }

    override fun convert(helper: ViewHelper, item: MeterSheet) {
        // The button is hidden for delivered sheets, matching the detail screen's rule.
        helper.containerView.findViewById<TextView>(R.id.deliverBtn).setVisible(!item.isDelivered())
        helper.containerView.findViewById<TextView>(R.id.deliverBtn)
            .setTextColor(ThemeCache.getPrimary())
        helper.containerView.findViewById<TextView>(R.id.addressTxt).text =
            item.estateName + item.addressFull
        helper.containerView.findViewById<TextView>(R.id.nameTxt).text = item.firstName
        helper.containerView.findViewById<TextView>(R.id.timeTxt).text =
            item.rentStart + " 至 " + item.conRentEnd
        helper.itemView.setOnClickListener {
            context.toDeliver<MeterSheetDetailActivity>(item)
        }
        helper.containerView.findViewById<TextView>(R.id.deliverBtn).setOnClickListener {
            context.toDeliver<DeliveryAfterActivity>(item)
        }
    }

    /**
     * The function is reified and inline so T's class is available at runtime. The Intent is built
     * from the receiver, but the adapter's activity launches it, since only it can receive the
     * result.
     */
    private inline fun <reified T> Context.toDeliver(data: MeterSheet) {
        val intent = Intent(this, T::class.java)
        intent.putExtra("data", data)
        context.startForResult(intent) { resultCode, _ ->
            if (resultCode == Activity.RESULT_OK) {
                onDelivered?.invoke()
            }
        }
    }

    override suspend fun network(): List<MeterSheet> {
        // Writes the same key on every load, so the status filter is always current in the shared
        // params.
        params.put("deliveryStatus", status)
        return Net.jsonRetrofit.create(MeterApi::class.java)
            .meterSheets(params)
            .data
    }

}
