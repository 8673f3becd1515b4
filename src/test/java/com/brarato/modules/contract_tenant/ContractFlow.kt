package com.brarato.modules.contract_tenant

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aigestudio.wheelpicker.WheelPicker
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.form.adapter.FormAdapter
import com.brarato.form.model.Element
import com.brarato.modules.contract_tenant.activity.ViewBillActivity
import com.brarato.modules.contract_tenant.bean.PaymentResponse
import com.brarato.modules.contract_tenant.bean.PaymentsItem
import com.brarato.modules.contract_tenant.bean.PreviewPaymentResponse
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.service.entity.litepal.IdCardTypeData
import org.litepal.LitePal

/** A signed-in user of a company with its bill, receiving and ID types, and the lease screens' forms. */
object ContractFlow {

    private const val PREFERENCES = """{"billList":[{"id":12,"name":"押金","status":1,"type":0,"level":2}],
        "receType":{"fmReceTypeList":[{"id":1,"name":"现金","signStr":"现金","isShow":true},{"id":2,"name":"转账","signStr":"转账","isShow":true}]},
        "fmContract":{"cycleList":[{"id":1,"name":"月付","isShow":true},{"id":3,"name":"季付","isShow":true,"isHobby":true}],
          "advanceList":[{"id":1,"name":"提前","isShow":true,"isHobby":true,"advance":5}],
          "depositList":[{"id":1,"name":"常规押金","isShow":true}],
          "depositCycle":[{"id":1,"name":"押一","isShow":true,"isHobby":true}]}}"""

    /** Signed in, holding the permission codes, with the company's preferences and base data loaded. */
    fun signedIn(vararg codes: String) {
        LoginFlow.signedIn()
        Backend.put("users/pmsion-info", """{"codeList":[${codes.joinToString(",") { "\"$it\"" }}]}""")
        Backend.put("users/preferences", PREFERENCES)
        UserManager.refreshRequests(false)
        waitUntil("the permissions and preferences") {
            codes.all { UserManager.hasPermission(it) } &&
                runCatching { UserManager.receTypeList(false) }.getOrNull()?.isNotEmpty() == true
        }
        // the ID types, base data the app keeps from an earlier start (saved once the refresh's
        // own clearing of the local tables is over)
        LoginFlow.received("GET", "commons/settings_list")
        val settled = System.currentTimeMillis() + 500
        waitUntil("the local tables to settle") { System.currentTimeMillis() > settled }
        LitePal.saveAll(listOf(IdCardTypeData(key = 1, name = "身份证"), IdCardTypeData(key = 2, name = "护照")))
    }

    /** The form list of a screen, laid out so that every row is bound. */
    /** Opens the lease form's payment time picker; returns its day options before and after the type wheel is turned up to 提前. */
    fun Activity.dayOptionsAroundPickingDaysBefore(): Pair<String, List<String>> {
        element("advanceType")!!.didClicked()
        val picker = LoginFlow.latestDialog()!!
        val types = picker.findViewById<WheelPicker>(com.brarato.base.R.id.wheel1)
        val days = picker.findViewById<WheelPicker>(com.brarato.base.R.id.wheel2)
        val first = days.data.first().toString()
        types.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        types.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 1000f, 0))
        return first to days.data.take(2).map { it.toString() }
    }

    fun Activity.rows(): RecyclerView {
        val rv = findViewById<RecyclerView>(R.id.recycleView) ?: findViewById(R.id.recyclerView)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, 1080, maxOf(rv.measuredHeight, 1920))
        return rv
    }

    fun Activity.elements(): List<Element<*>> = (rows().adapter as? FormAdapter)?.data ?: emptyList()

    fun Activity.element(tag: String): Element<*>? = elements().firstOrNull { it.tag == tag }

    @Suppress("UNCHECKED_CAST")
    fun <T> Activity.set(tag: String, value: T) = (element(tag) as Element<T>).setValue(value)

    /** The action text of the form row titled title (an ActionElement: its value or hint). */
    fun Activity.actionOf(title: String): TextView {
        val position = elements().indexOfFirst { it.title?.toString() == title }
        rows().scrollToPosition(position)
        return rows().findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.actionTxt)
    }

    fun Activity.tapRow(title: String) {
        actionOf(title).performClick()
        LoginFlow.idle()
    }

    /**
     * The bill page's preview: the stand-in has no bill arithmetic (it answers the preview request
     * with no bills), so once its answer has passed the page is given the server's preview, a
     * deposit and the rent bills of the term.
     */
    fun ViewBillActivity.previewed(vararg rents: Float) {
        LoginFlow.received("POST", "fm-contracts/preview-payments")
        val settled = System.currentTimeMillis() + 500
        waitUntil("the stand-in's answer") { System.currentTimeMillis() > settled }
        getPaymentListSucceed(PreviewPaymentResponse(listOf(PaymentResponse(title = "押金", amount = 2000f,
            payments = listOf(PaymentsItem(2000f, "押金")))) + rents.mapIndexed { i, rent ->
                PaymentResponse(title = "", amount = rent, rentStart = "2026-0${2 + 3 * i}-01", rentEnd = "2026-0${4 + 3 * i}-30",
                    payments = listOf(PaymentsItem(rent, "房租")))
            }, hasDeposit = 1))
    }
}
