/*
 * Drives the move-out settlement approval screens under Robolectric against a stubbed backend.
 * setUp signs in with a single permission code, serves the bank settings and waits for the banks
 * to be stored, then stubs the settlement list and detail. The test opens the list through its
 * route, clicks the only row into the detail screen and checks the shown amount, status, title and
 * records. It then tries a rejection, which ends in a no-permission toast, and approves with a
 * remark, checking the PUT body and that the screen closes. The banks must be loaded before the
 * detail renders, or the account line could not show the bank name.
 */
package com.brarato.modules.approval

import android.widget.EditText
import android.widget.TextView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.modules.approval.ui.activity.SettleApproveDetailActivity
import com.brarato.modules.approval.ui.activity.SettleApproveListActivity
import com.brarato.service.entity.litepal.BankData
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.follow
import com.brarato.modules.login.LoginFlow.openRoute
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.promotion.PromotionFlow.find
import com.brarato.ui.widget.BottomButton
import com.brarato.ui.widget.CustomListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.litepal.LitePal
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brarato.modules.login.LoginFlow.texts
import com.brarato.modules.login.LoginFlow

/**
 * A pending move-out settlement shows its amount and records; approving it asks first and
 * sends the decision with the remark; a decision the user has no permission for is refused.
 */
@RunWith(RobolectricTestRunner::class)
class SettleApproveTest {

    @Before
    fun setUp() {
        // The only code granted; with it the test expects approving to go through and rejecting to
        // be refused with a toast.
        LoginFlow.signedIn("FMUNRENTREVIEW_A")
        // the banks come with the settings
        Backend.put("commons/settings_list", """{"bank":{"3":"招商银行"}}""")
        // Refreshing without waiting, then polling both the preference and the BankData table,
        // makes bankId 3 resolvable to 招商银行 before the detail screen asks for it.
        UserManager.refreshRequests(false)
        waitUntil("the preferences") { runCatching { UserManager.getPreference() }.isSuccess }
        waitUntil("the banks") { LitePal.count(BankData::class.java) > 0 }
        // A single pending entry (unrentStatus 1), so the list is expected to hold exactly one
        // row, shown as 待审批 on the detail.
        Backend.put("contracts/unrent/list", """{"data":[{"unrentId":12,"unrentStatus":1,"contractId":8,"payment":1350,
            "firstName":"张三","address":"幸福里1栋101","unrentRecords":[]}]}""")
        // The detail stub feeds each assertion below: rentConType 20 is expected as 协议退租, the
        // deposit with hasPay 2 as -¥2000, the rent with hasPay 1 as ¥650 with its period, and
        // accountNo with bankId 3 as 6222-招商银行.
        Backend.put("contracts/unrent/12", """{"unrentId":12,"contractId":8,"payment":1350,"firstName":"张三",
            "address":"幸福里1栋101","rentConType":20,"rentEnd":"2026-12-20","accountNo":"6222","bankId":3,
            "unrentRecords":[{"typeName":"押金","amount":2000,"hasPay":2},{"typeName":"房租","amount":650,"hasPay":1,
            "rentStart":"2026-12-01","rentEnd":"2026-12-20"}]}""")
    }

    @Test
    fun approvingSendsTheDecisionAfterConfirming() {
        // Flutter opens the settlement list; a pending one is opened from it
        val list = openRoute<SettleApproveListActivity>("yxr2b://native/SettleApproveListActivity")
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView creates view holders only once it is measured and laid out, so each poll
        // lays it out; without this, findViewHolderForAdapterPosition(0) below would return null.
        waitUntil("the settlement to be listed") { rows.apply { measure(0, 0); layout(0, 0, 1080, 1920) }.adapter!!.itemCount == 1 }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val screen = follow(SettleApproveDetailActivity::class.java)
        waitUntil("the settlement") { screen.findViewById<TextView>(R.id.txt_price).text.toString() == "1350" }
        assertEquals("待审批", screen.findViewById<TextView>(R.id.txt_status).text.toString())
        assertEquals("退租结算·张三", screen.findViewById<CustomListItem>(R.id.item_userName).getTitleTxt().text.toString())
        // texts gathers the strings under ll_content, and containsAll lets the records appear in
        // any order among other labels; on failure the message prints everything found.
        val content = texts(screen.findViewById(R.id.ll_content))
        assertTrue(content.toString(), content.containsAll(listOf("-¥2000", "¥650", "2026-12-01 至 2026-12-20", "6222-招商银行", "协议退租")))

        val bar = screen.findViewById<BottomButton>(R.id.bottomBtn)
        assertEquals(View.VISIBLE, bar.visibility)
        find(bar, "驳回")!!.performClick()
        assertEquals("您暂无驳回权限，如有需要，请联系管理员", lastToast())

        // The remark is typed before 通过 so that it travels in the approval request.
        screen.findViewById<EditText>(R.id.ext_approve_remark).setText("押金已核")
        find(bar, "通过")!!.performClick()
        // Lets the confirmation dialog appear before latestDialog is read.
        LoginFlow.idle()
        latestDialog()!!.findViewById<View>(R.id.positiveBtn).performClick()
        // The decision goes out as a PUT: contractId and unrentId come from the detail stub (8 and
        // 12), and unrentStatus 2 is the value expected for an approval.
        val sent = received("PUT", "contracts/unrent-approval").json()
        assertEquals(8, sent["contractId"].asInt)
        assertEquals(12, sent["unrentId"].asInt)
        assertEquals(2, sent["unrentStatus"].asInt)
        assertEquals("押金已核", sent["approvalRemark"].asString)
        waitUntil("the screen to close") { screen.isFinishing }
    }
}
