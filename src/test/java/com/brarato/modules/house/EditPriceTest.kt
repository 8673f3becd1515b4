/*
 * Opens the rent-price screen and its per-plan editor directly by intent and drives them through
 * their form elements and save button. price() builds a PriceInfo with a monthly and a quarterly
 * plan, the quarterly one always off, so the monthly flag alone decides whether any long-term plan
 * is on. Elements are found by tag in the BaseQuickAdapter's data and set in place. Row views
 * exist only after the RecyclerView is measured and laid out, which the fee tests do by hand. A
 * save either ends in a toast with no POST, or in one POST to edit-house-rent-price followed by
 * RESULT_OK.
 */
package com.brarato.modules.house

import android.app.Activity
import android.content.Intent
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.form.model.EditElement
import com.brarato.form.model.SwitchElement
import com.brarato.modules.house.detail.activity.EditHouseActivity
import com.brarato.modules.house.detail.activity.EditPriceActivity
import com.brarato.modules.house.detail.bean.FeeItem
import com.brarato.modules.house.detail.bean.PriceInfo
import com.brarato.modules.house.detail.bean.PriceItem
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.open
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitUntil
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.modules.login.LoginFlow.nextStarted
import com.brarato.form.model.Element
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The rent of a house: the price screen as the house detail opens it (the PriceInfo under
 * "price") refuses a house with no long-term plan and a short-term rent without a daily price,
 * then posts the plan.
 */
@RunWith(RobolectricTestRunner::class)
class EditPriceTest {

    @Before
    fun setUp() {
        LoginFlow.signedIn()
    }

    /**
     * Only the monthly plan's enable flag changes between tests; every other field is fixed, and
     * houseId 3 comes back in the posted body.
     */
    private fun price(monthlyEnabled: Boolean) = PriceInfo().apply {
        houseId = 3
        bizType = 1
        depositType = 1
        minRent = 1
        maxRent = 12
        advanceType = 1
        advance = 5
        longTermRentInfoList = arrayListOf(
            PriceItem().apply { months = 1; price = 3000f; enable = monthlyEnabled },
            PriceItem().apply { months = 3; price = 2900f; enable = false })
    }

    /**
     * The PriceInfo goes in under the "price" extra, so putExtra needs it to be Parcelable or
     * Serializable.
     */
    private fun openPrice(info: PriceInfo): EditPriceActivity = open(EditPriceActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), EditPriceActivity::class.java).putExtra("price", info))

    /** The form's element with this tag, as the screen's list holds it. */
    private fun EditPriceActivity.element(tag: String): Element<*> =
        (findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data
            .filterIsInstance<Element<*>>().first { it.tag == tag }

    @Test
    fun aHouseNeedsALongTermPlan() {
        val screen = openPrice(price(monthlyEnabled = false))
        // With both plans off, save stops before any request is made and leaves the screen open.
        screen.tap(R.id.saveBtn)
        assertEquals("请至少开启一种租金方案", lastToast())
        assertNull(Backend.lastRequest("POST", "houses/edit-house-rent-price"))
        assertFalse(screen.isFinishing)
    }

    @Test
    fun shortTermRentNeedsADailyPriceThenThePlanIsPosted() {
        val screen = openPrice(price(monthlyEnabled = true))
        (screen.element("enable") as SwitchElement).setValue(true)
        // Turning the short-term switch on makes a daily price required; none is set yet, so save
        // stops on its toast.
        screen.tap(R.id.saveBtn)
        assertEquals("请填写日租金", lastToast())
        assertNull(Backend.lastRequest("POST", "houses/edit-house-rent-price"))

        // The cast is unchecked because the adapter's data only types its items as Element<*>.
        @Suppress("UNCHECKED_CAST")
        (screen.element("ShortPrice") as EditElement<Float>).setValue(120f)
        screen.tap(R.id.saveBtn)
        val sent = received("POST", "houses/edit-house-rent-price").json()
        assertEquals(3, sent["houseId"].asInt)
        assertEquals(120f, sent["shortTermRentInfo"].asJsonObject["price"].asFloat)
        assertEquals(true, sent["shortTermRentInfo"].asJsonObject["enable"].asBoolean)
        // The monthly plan's enabled flag from price() is sent unchanged next to the short-term
        // rent.
        assertEquals(true, sent["longTermRentInfoList"].asJsonArray[0].asJsonObject["enable"].asBoolean)
        // Finishing is polled because it follows the request's answer rather than the tap itself.
        waitUntil("the price screen to close") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("保存成功", lastToast())
    }

    @Test
    fun aPlansFeeIsListedAndOpensInThePlansEditor() {
        val info = price(monthlyEnabled = true).apply {
            // A fixed fee of 150 on the monthly plan, which the plan's row must list as one line.
            longTermRentInfoList[0].list = listOf(FeeItem().apply { expenseItemName = "服务费"; expenseItem = 3; fee = 150f })
        }
        val screen = openPrice(info)
        val rows = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring 1080 wide with an unbounded height and then laying out lets every row bind, so
        // findViewHolderForAdapterPosition can return the plan's row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rows.layout(0, 0, 1080, rows.measuredHeight)
        // The plan's row is located by the adapter position of the element tagged 月付.
        val plan = rows.findViewHolderForAdapterPosition((rows.adapter as BaseQuickAdapter<*, *>).data.indexOf(screen.element("月付")))!!.itemView
        val fees = plan.findViewById<RecyclerView>(R.id.recycler)
        // Each child of the nested fee list is read as a TextView; a single child means a single
        // fee line.
        assertEquals(listOf("服务费：¥150.00"), (0 until fees.childCount).map { (fees.getChildAt(it) as TextView).text.toString() })

        // Clicking the row starts EditHouseActivity; nextStarted hands back that intent so that
        // open can launch it with the plan attached.
        plan.performClick()
        val editor = open(EditHouseActivity::class.java, nextStarted())
        val form = editor.findViewById<RecyclerView>(R.id.recyclerView)
        form.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        form.layout(0, 0, 1080, form.measuredHeight)
        // The editor shows the fee with two decimals, as the row text does.
        assertEquals("150.00", form.findViewById<EditText>(R.id.feeEdit).text.toString())
    }

    /** The plan editor as a plan's row opens it, laid out, its fee list holding one fee of 150. */
    private fun openPlanEditor(): Pair<EditHouseActivity, RecyclerView> {
        // The plan carries the same single fee of 150 as the row test, passed under "price" with
        // the title 月付.
        val plan = PriceItem().apply {
            months = 1; price = 3000f; enable = true
            list = listOf(FeeItem().apply { expenseItemName = "服务费"; expenseItem = 3; fee = 150f })
        }
        val editor = open(EditHouseActivity::class.java, Intent(RuntimeEnvironment.getApplication(), EditHouseActivity::class.java)
            .putExtra("title", "月付").putExtra("price", plan))
        val form = editor.findViewById<RecyclerView>(R.id.recyclerView)
        form.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        form.layout(0, 0, 1080, form.measuredHeight)
        return editor to form
    }

    @Test
    fun aFeeTypedAsALonePointIsAskedFor() {
        val (editor, form) = openPlanEditor()
        // A lone point is text but not a number, so save must treat it as no amount and keep the
        // editor open.
        form.findViewById<EditText>(R.id.feeEdit).setText(".")
        editor.tap(R.id.saveBtn)
        assertEquals("请输入服务费金额", lastToast())
        assertFalse(editor.isFinishing)
    }
}
