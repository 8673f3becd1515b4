/*
 * Tests the promotion online/offline page, opened by its Flutter route, against stubbed account,
 * count and house list replies. Each test finds the fragment whose type argument is PROMOTION,
 * selects all its rows with ll_choice_all, and triggers the bottom bar's action. The online case
 * takes houses down on the single open channel and checks the batch-update body and the row's new
 * state. The offline case picks a commission from a wheel dialog and checks the
 * set-house-commission body. The channel in every request comes from the stubs: 15 online and 75
 * offline.
 */
package com.brarato.modules.promotion

import android.view.View
import android.widget.TextView
import com.aigestudio.wheelpicker.WheelPicker
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.idle
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.promotion.data.PromotionStatusEnum
import com.brarato.modules.promotion.ui.activity.PromotionOnlineOfflineActivity
import com.brarato.modules.promotion.ui.fragment.PromotionOnlineOfflineFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The online channels page, opened by its Flutter route, picks the first open channel,
 * lists the promoted houses of that channel, and takes the chosen ones down on it.
 */
@RunWith(RobolectricTestRunner::class)
class OnlineOfflineTest {

    @Before
    fun setUp() {
        // PROMOTE_P is granted before every test. The offline test signs in again with
        // TAPPAGENT_P.
        LoginFlow.signedIn("PROMOTE_P")
    }

    @Test
    fun promotedHousesAreTakenDownOnTheOpenChannel() {
        // only Xianyu (15) is open for this company
        Backend.put("users/wuba-account", """[{"companyId":1,"id":1,"status":1,"type":15}]""")
        // The counts reply feeds the tab titles. A promotionCount of 1 is what produces the 推广中(1)
        // title the test waits for.
        Backend.put("house-states/house-promotions-count",
            """{"channelId":15,"promotionCount":1,"toBePromotedCount":2,"toBeCompletedCount":0}""")
        // One row, whose state field for this channel is 3. After the take-down, the test expects
        // that field to read 4.
        Backend.put("house-promotion-list", """{"data":[{"bizType":2,"houseId":3,"roomId":5,"xianyuState":3}],"count":1}""")

        val page = LoginFlow.openRoute<PromotionOnlineOfflineActivity>("PromotionOnlineOfflineActivity")
        val list = received("GET", "house-promotion-list")
        // The list request already carries channel 15, the only account stubbed with status 1.
        assertEquals("15", list.param("channelType"))
        waitUntil("the tab counts") { PromotionFlow.find(page.window.decorView, "推广中(1)") != null }

        // The page holds a fragment per PromotionStatusEnum value, and only the PROMOTION one is
        // used.
        val promoted = page.supportFragmentManager.fragments.filterIsInstance<PromotionOnlineOfflineFragment>()
            .first { it.requireArguments().getSerializable("type") == PromotionStatusEnum.PROMOTION }
        val view = promoted.requireView()
        // tv_confirm is looked up only after the wait, because it may not exist before the
        // fragment shows its bottom bar.
        waitUntil("the bottom bar") { view.findViewById<TextView>(R.id.tv_confirm) != null }
        view.findViewById<View>(R.id.ll_choice_all).performClick()
        val takeDown = view.findViewById<TextView>(R.id.tv_confirm)
        assertEquals("下架", takeDown.text.toString())
        takeDown.performClick()
        idle()

        val sent = received("POST", "house-states/batch-update").json()
        // isListed 0 is the take-down. publishTypes carries the channel, and roomBasicInfos
        // carries the selected row's bizType and roomId.
        assertEquals(0, sent["isListed"].asInt)
        assertEquals(15, sent["publishTypes"].asJsonArray[0].asInt)
        val room = sent["roomBasicInfos"].asJsonArray[0].asJsonObject
        assertEquals(2, room["bizType"].asInt)
        assertEquals(5, room["roomId"].asInt)
        waitUntil("the confirmation") { lastToast() == "操作成功，房源正在处理" }
        // The adapter's own data must already hold state 4 once the confirmation toast has shown.
        assertEquals(4, promoted.baseQuickAdapter.data[0].xianyuState)
    }

    @Test
    fun offlineTheCheckedHousesGetThePickedCommission() {
        LoginFlow.signedIn("TAPPAGENT_P")
        Backend.put("house-promotion-list", """{"data":[{"bizType":1,"houseId":8,"roomId":0,"tappAgentState":2}],"count":1}""")

        val page = LoginFlow.openRoute<PromotionOnlineOfflineActivity>("PromotionOnlineOfflineActivity", mapOf("isOnline" to false))
        // the offline page has the one store channel (75) and asks for no channel list
        waitUntil("the store's houses") { Backend.lastRequest("GET", "house-promotion-list")?.param("channelType") == "75" }
        val promoted = page.supportFragmentManager.fragments.filterIsInstance<PromotionOnlineOfflineFragment>()
            .first { it.requireArguments().getSerializable("type") == PromotionStatusEnum.PROMOTION }
        // the bottom bar's button, not the rows' commission labels
        val view = promoted.requireView().findViewById<View>(R.id.rlBottom)
        // The wait needs the button both present and shown before it is tapped.
        waitUntil("the bottom bar") { view.findViewById<TextView>(R.id.tv_commission)?.isShown == true }
        view.findViewById<View>(R.id.ll_choice_all).performClick()
        view.findViewById<TextView>(R.id.tv_commission).performClick()
        idle()

        val picker = LoginFlow.latestDialog()!!
        // Wheel position 2 is the choice expected to send a commissionValue of 10.
        picker.findViewById<WheelPicker>(R.id.wheelView).setSelectedItemPosition(2)
        picker.findViewById<View>(R.id.okBtn).performClick()

        val sent = received("POST", "set-house-commission").json()
        // Type 75 is the store channel, and houseId 8 is the single stubbed row that ll_choice_all
        // selected.
        assertEquals(10, sent["commissionValue"].asInt)
        assertEquals(75, sent["type"].asInt)
        assertEquals(8, sent["list"].asJsonArray[0].asJsonObject["houseId"].asInt)
        waitUntil("the confirmation") { lastToast() == "操作成功" }
    }
}
