/*
 * Walks the activity promotion flow from the PromotionActivity route. The detail reply sets the
 * enrol button's text, and tapping that button starts PromotionHouseActivity, whose list asks for
 * houses by activityStatus. The test selects one row, then all three, confirms, and picks a
 * discount from a dialog. The POST body must carry that discount's id and every selected room in
 * list order. The counter on screen is built from attendNum and attendTotal in the house list
 * reply.
 */
package com.brarato.modules.promotion

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.idle
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.promotion.ui.activity.PromotionActivity
import com.brarato.modules.promotion.ui.activity.PromotionHouseActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Xianyu promotion page, opened by its Flutter route, shows the activity's enrol
 * button; it leads to the houses that may join, and the chosen houses are enrolled with the
 * picked discount.
 */
@RunWith(RobolectricTestRunner::class)
class XianyuPromotionTest {

    @Before
    fun setUp() {
        LoginFlow.signedIn("IDLEFISHACTIVITY_R")
    }

    @Test
    fun chosenHousesJoinTheActivityWithThePickedDiscount() {
        // enrollBtnDesc becomes the button text the test waits for before tapping.
        Backend.put("manage/activity-detail", """{"openAlipayFlag":1,"openChannelFlag":1,"btnFlag":1,
            "btnHiddenFlag":2,"enrollBtnDesc":"立即报名","posterImgUrl":""}""")
        // Three rooms of house 3. Their order 5, 6, 7 is the order the request body must keep.
        Backend.put("idleFishVacancyHouseSearch", """{"data":[{"bizType":2,"houseId":3,"roomId":5,"houseStatus":1},
            {"bizType":2,"houseId":3,"roomId":6,"houseStatus":1},{"bizType":2,"houseId":3,"roomId":7,"houseStatus":1}],
            "count":3,"attendNum":1,"attendTotal":10}""")
        Backend.put("manage/activity-discounts", """[{"discountId":7,"discountDes":"首月9折"}]""")

        val promotion = LoginFlow.openRoute<PromotionActivity>("PromotionActivity")
        val enrol = promotion.findViewById<TextView>(R.id.btn)
        waitUntil("the activity detail") { enrol.text == "立即报名" }
        assertEquals(View.VISIBLE, enrol.visibility)
        promotion.tap(R.id.btn)

        val houses = LoginFlow.follow(PromotionHouseActivity::class.java)
        // the list asks for the houses of the activity state the button carried
        assertEquals("1", received("GET", "idleFishVacancyHouseSearch").param("activityStatus"))
        // The awaited text combines attendNum 1 and attendTotal 10 from the stub.
        waitUntil("the house list") { PromotionFlow.find(houses.window.decorView, "已报名1个/共10个") != null }

        // ticking one house counts it
        val list = houses.findViewById<RecyclerView>(R.id.recyclerView)
        // Exact 1080x1920 specs lay the list out so holders exist. The list is laid out again
        // after the click so the rebound row and counter reflect the selection.
        fun laidOut() = list.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        laidOut().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        laidOut()
        idle()
        // One tapped row counts as 1; select-all then covers all three rows.
        assertEquals("(已选1个)", houses.findViewById<TextView>(R.id.tv_count).text.toString())
        houses.tap(R.id.ll_choice_all)
        assertEquals("(已选3个)", houses.findViewById<TextView>(R.id.tv_count).text.toString())
        houses.tap(R.id.tv_confirm)
        val sheet = latestDialog()!!
        // Tapping the discount entry in the sheet is what sends the request; no other confirm
        // button is pressed.
        PromotionFlow.find(sheet.window!!.decorView, "首月9折")!!.performClick()
        idle()

        val sent = received("POST", "manage/batch-update").json()
        // activityType 7 is the discountId 7 from the discounts stub.
        assertEquals(7, sent["activityType"].asInt)
        val rooms = sent["houseRoomsList"].asJsonArray
        assertEquals(listOf(5, 6, 7), rooms.map { it.asJsonObject["roomId"].asInt })
        assertEquals(3, rooms[0].asJsonObject["houseId"].asInt)
        waitUntil("the success message") { lastToast() == "活动参加成功" }
    }
}
