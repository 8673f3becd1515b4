/*
 * Drives PreviewBillAdapter directly on a bare activity. Three payments in one group are parsed
 * with Gson and flattened into a header section followed by one unselected section per payment.
 * These sections are bound to the adapter with selection enabled. row creates and binds a fresh
 * view holder for a position, so each click acts on the shared section list, which selected reads
 * back.
 */
package com.brarato.modules.contract

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brarato.R
import com.brarato.base.context.AppProvider
import com.brarato.modules.contract.service.entity.response.PaymentGroupResponse
import com.brarato.modules.contract.ui.adapter.PreviewBillAdapter
import com.brarato.service.entity.bean.PreviewBillBean
import com.brarato.service.entity.bean.PreviewBillSection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The bill preview of a new landlord contract and the bills paid at signing picked from
 * it: rows as the server groups them, and picking bills, which always keeps a run from the first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class)
class PreviewBillSelectionTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private val groups: List<PaymentGroupResponse> = Gson().fromJson(
        """[{"type":0,"title":"正常账单","payments":[
              {"payType":3,"payNum":0,"deadLine":"2026-02-01","rentStart":"2026-02-01","rentEnd":"2027-01-31","leftPayment":4000},
              {"payType":1,"payNum":1,"deadLine":"2026-02-01","rentStart":"2026-02-01","rentEnd":"2026-04-30","leftPayment":6000.5},
              {"payType":1,"payNum":2,"deadLine":"2026-04-25","rentStart":"2026-05-01","rentEnd":"2026-07-31","leftPayment":6000}]}]""",
        object : TypeToken<List<PaymentGroupResponse>>() {}.type
    )

    private val sections = ArrayList<PreviewBillSection>().apply {
        groups.forEach { g ->
            add(PreviewBillSection(true, g.title ?: ""))
            // The header takes position 0, so the payments sit at positions 1 to 3.
            g.payments.forEach { add(PreviewBillSection(PreviewBillBean(it, false))) }
        }
    }

    private val adapter = PreviewBillAdapter(activity, R.layout.item_paid_by_bill, R.layout.bill_item_header_layout, sections, true)

    private fun row(position: Int): View {
        // The parent is a throwaway FrameLayout; the holder is never attached to a RecyclerView.
        val holder = adapter.createViewHolder(FrameLayout(activity), adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    private fun selected() = sections.filter { !it.isHeader }.map { it.t.isSelected }

    @Test
    fun rowsShowDepositOrInstalmentAndTheAmountLeft() {
        assertEquals("正常账单", row(0).findViewById<TextView>(R.id.tx_header).text.toString())
        // A payType of 3 shows the deposit label, while a payType of 1 shows the instalment number
        // taken from payNum.
        assertEquals("押金·", row(1).findViewById<TextView>(R.id.tv_payType).text.toString())
        val second = row(2)
        assertEquals("1期·", second.findViewById<TextView>(R.id.tv_payType).text.toString())
        assertEquals("2026-02-01 至 2026-04-30", second.findViewById<TextView>(R.id.tv_time).text.toString())
        // 6000.5 is shown with a thousands separator and two decimals.
        assertEquals("6,000.50", second.findViewById<TextView>(R.id.tv_leftPayment).text.toString())
    }

    @Test
    fun pickingABillPicksEveryBillBeforeIt() {
        // Clicking the last bill selects all three, because a picked run always starts at the
        // first bill.
        row(3).findViewById<View>(R.id.ll_container).performClick()
        assertEquals(listOf(true, true, true), selected())

        // Picking a picked bill again drops it and every bill after it.
        row(2).findViewById<View>(R.id.ll_container).performClick()
        // Clicking the second bill again leaves only the first selected.
        assertEquals(listOf(true, false, false), selected())

        // The first bill toggles on its own.
        row(1).findViewById<View>(R.id.ll_container).performClick()
        // With nothing after it selected, clicking the first bill clears it.
        assertEquals(listOf(false, false, false), selected())
    }
}
