/*
 * Shows direct trade income totals for the current month, week or day, chosen with three toggle
 * buttons. Each tap stores the period in status and calls refresh, which recolours the buttons,
 * writes the period's start and end into the shared request map and sends one request. The
 * response fills the count label and the bill, net receipt and fee totals. A sequence number taken
 * for each request lets only the newest response update the views.
 */
package com.brarato.modules.wallet.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.ui.BaseFragment
import com.brarato.base.utils.NumberUtils
import com.brarato.ext.firstDayOfMonth
import com.brarato.ext.firstDayOfWeek
import com.brarato.ext.format
import com.brarato.modules.wallet.service.api.DirectTradeService
import com.brarato.modules.wallet.service.enity.response.DirectTradesResponse
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import java.util.Date

class DirectOverviewFragment : BaseFragment() {
    companion object {
        fun newInstance() = DirectOverviewFragment()
    }

    //时间标签：0月，1周，2日
    private var status = 0

    /**
     * Request parameters kept between refreshes; status and confirmState are set once here, while
     * start and end are overwritten on every refresh.
     */
    private val reqMap = hashMapOf<String, Any>()

    // Incremented on every refresh so that only the latest request's response is shown.
    private var requestSeq = 0

    override fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_direct_overview2, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reqMap["status"] = 0
        reqMap["confirmState"] = 0
        // The first load uses the default period, month, before any button is tapped.
        refresh()
        requireView().findViewById<Button>(R.id.btn_day).setOnClickListener {

            status = 2
            refresh()

        }
        requireView().findViewById<Button>(R.id.btn_week).setOnClickListener {

            status = 1
            refresh()

        }
        requireView().findViewById<Button>(R.id.btn_month).setOnClickListener {
            status = 0
            refresh()

        }
    }

    private fun refresh() {
        resetButtons()

        val end = Date()
        // Only the start varies; the end is always now, so a week range runs from the week's first
        // day up to this moment.
        val start = when (status) {
            2 -> {//今天
                // For the day period, start and end are both built from the current time.
                Date()
            }

            1 -> {//本周
                Date().firstDayOfWeek()
            }

            0 -> {//本月
                Date().firstDayOfMonth()
            }

            else -> {
                Date()
            }
        }
        reqMap["start"] = start.format()
        reqMap["end"] = end.format()
        // Captured here and compared in the callback, so a slower reply for an earlier period
        // cannot overwrite newer totals.
        val seq = ++requestSeq

        Net.rxRetrofit.create(DirectTradeService::class.java)
                .directTrades(reqMap).enqueue(this) { it: DirectTradesResponse ->
                    if (seq != requestSeq) return@enqueue

                    // The label reads status when the reply arrives; the sequence check keeps it
                    // consistent with the period that was requested.
                    requireView().findViewById<TextView>(R.id.tx_stroke_count).text = when (status) {
                        0 -> "本月收入：${it.count}笔"
                        1 -> "本周收入：${it.count}笔"
                        2 -> "今日收入：${it.count}笔"
                        else -> ""
                    }

                    requireView().findViewById<TextView>(R.id.tx_bill_amount).text = NumberUtils.formatNum(it.payAmountSum)
                    requireView().findViewById<TextView>(R.id.tx_net_receipts).text = NumberUtils.formatNum(it.receiveAmountSum)
                    // Fees are shown as a deduction, so a fee sum of 3 shows "-" followed by its
                    // formatted value.
                    requireView().findViewById<TextView>(R.id.tx_service_charge).text = "-${NumberUtils.formatNum(it.feeSum)}"
                }


    }

    /**
     * Highlights the button matching status with white text on the theme primary colour; the other
     * two get black text on white.
     */
    private fun resetButtons() {
        val primary = ThemeCache.primary
        requireView().findViewById<Button>(R.id.btn_day).setTextColor(if (status == 2) Color.WHITE else Color.BLACK)
        requireView().findViewById<Button>(R.id.btn_day).setBackgroundColor(if (status == 2) primary else Color.WHITE)
        requireView().findViewById<Button>(R.id.btn_week).setTextColor(if (status == 1) Color.WHITE else Color.BLACK)
        requireView().findViewById<Button>(R.id.btn_week).setBackgroundColor(if (status == 1) primary else Color.WHITE)
        requireView().findViewById<Button>(R.id.btn_month).setTextColor(if (status == 0) Color.WHITE else Color.BLACK)
        requireView().findViewById<Button>(R.id.btn_month).setBackgroundColor(if (status == 0) primary else Color.WHITE)
    }


}
