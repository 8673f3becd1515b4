package com.brarato.modules.contract_tenant

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.utils.NumberUtils
import com.brarato.ext.fillArgs
import com.brarato.modules.contract_tenant.ContractFlow.elements
import com.brarato.modules.contract_tenant.ContractFlow.rows
import com.brarato.modules.contract_tenant.activity.ViewBillActivity
import com.brarato.modules.contract_tenant.bean.ContractParam
import com.brarato.modules.contract_tenant.bean.PaymentResponse
import com.brarato.modules.contract_tenant.bean.PaymentsItem
import com.brarato.modules.contract_tenant.bean.PreviewPaymentResponse
import com.brarato.modules.contract_tenant.bean.ScattCon
import com.brarato.modules.contract_tenant.element.ViewBillElement
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.received
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The amounts of a new lease's bill page: the total of the previewed bills, the
 * first fee's amount taken from the first rent bill (after the deposit), and the money received
 * as the sum of the bills ticked, which are always the first ones of the list.
 */
@RunWith(RobolectricTestRunner::class)
class ViewBillAmountsTest {

    @Before
    fun signIn() = ContractFlow.signedIn("BILLFM_SK")

    private fun bill(title: String, start: String, end: String, vararg items: Pair<String, Float>) =
        PaymentResponse(rentStart = start, rentEnd = end, title = title, deadLine = start,
            amount = items.map { it.second }.sum(), payments = items.map { PaymentsItem(it.second, it.first) })

    @Test
    fun receivedMoneyIsTheSumOfTheTickedBills() {
        val lease = ContractParam().apply {
            contract.scattCon = arrayListOf(ScattCon(null, 0, 1, "2026-02-01", "2026-04-15", null))
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewBillActivity::class.java).fillArgs("values" to lease)
        val page = Robolectric.buildActivity(ViewBillActivity::class.java, intent).setup().get()
        received("POST", "fm-contracts/preview-payments")
        // the stand-in has no bill arithmetic: its answer is let pass before the server's preview is given
        val settled = System.currentTimeMillis() + 500
        LoginFlow.waitUntil("the stand-in's answer") { System.currentTimeMillis() > settled }

        // the server's preview: the deposit first, then three rent bills
        page.getPaymentListSucceed(PreviewPaymentResponse(listOf(
            bill("押金", "", "", "押金" to 2000f),
            bill("", "2026-02-01", "2026-04-30", "房租" to 6000f, "网费" to 90f),
            bill("", "2026-05-01", "2026-07-31", "房租" to 6000f),
            bill("", "2026-08-01", "2026-10-31", "房租" to 6000f)), hasDeposit = 1))
        assertEquals(NumberUtils.formatNum(20090f), page.findViewById<TextView>(R.id.tx_total_price).text.toString())
        assertEquals(6000f, page.contractParam.contract.scattCon!![0].amount!!, 0f)

        // ticking the second rent bill ticks every bill before it
        page.tapBill(2)
        assertEquals(NumberUtils.formatNum(14090f), page.findViewById<TextView>(R.id.tv_received).text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ll_tip).visibility)

        // un-ticking the first bill un-ticks them all
        page.tapBill(0)
        assertEquals("0", page.findViewById<TextView>(R.id.tv_received).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.ll_tip).visibility)
    }

    private fun ViewBillActivity.tapBill(index: Int) {
        val position = elements().indexOfFirst { it is ViewBillElement }
        val bills = rows().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        bills.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        bills.layout(0, 0, 1080, maxOf(bills.measuredHeight, 1920))
        bills.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.ll_item_container).performClick()
        LoginFlow.idle()
    }
}
