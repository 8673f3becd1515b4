/*
 * Tests the vacant-room list opened through a Flutter route, against a stubbed
 * vacantRoom/app-quickSearch answer holding one room. The test finds the list by walking the
 * window's views for the RecyclerView whose adapter is a VacantRoomAdapter, then lays it out so
 * that rows bind. It checks the count and vacancy texts, then opens the row's menu dialog and taps
 * its lease item. Finally it checks the intent that the tap starts.
 */
package com.brarato.modules.house

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.modules.contract_tenant.ContractFlow
import com.brarato.modules.contract_tenant.activity.TenantContractActivity
import com.brarato.modules.house.ui.activity.VacantRoomActivity
import com.brarato.modules.house.ui.adapter.VacantRoomAdapter
import com.brarato.modules.login.LoginFlow.idle
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.nextStarted
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.texts
import com.brarato.modules.login.LoginFlow.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.brarato.modules.login.LoginFlow

/**
 * The vacant-room list opened from Flutter shows the server's count and each room's
 * vacancy; a room's menu offers calling its keeper and, for a rentable room, a lease, which
 * starts for that room.
 */
@RunWith(RobolectricTestRunner::class)
class VacantRoomTest {

    /**
     * Searches depth first and stops at a RecyclerView, so a list nested inside another list is
     * not found.
     */
    private fun lists(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Forces a 1080x1920 measure and layout, because nothing lays views out here, and returns the
     * list so calls can chain.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun aVacantRoomsMenuStartsALeaseForIt() {
        ContractFlow.signedIn("FMCONINFO_A")
        Backend.put("vacantRoom/app-quickSearch", """{"count":1,"data":[{"bizType":2,"houseId":3,"roomId":5,
            "decorate":0,"vacantDays":12,"flag":1,"liableUserName":"张三","liableUserPhone":"13700000000",
            "houseAddressStr":"阳光花园1栋301-A","addressFull":"阳光花园1栋301-A"}]}""")
        val screen = LoginFlow.openRoute<VacantRoomActivity>("VacantRoomActivity", null)
        // Only the bizType parameter is picked out of the first query: the screen first asks for
        // bizType 0.
        assertEquals("bizType=0", received("GET", "vacantRoom/app-quickSearch").query?.split("&")?.first { it.startsWith("bizType") })
        // Several lists may sit in the window, so the one with the vacant-room adapter is chosen.
        val list = lists(screen.window.decorView).first { it.adapter is VacantRoomAdapter }
        waitUntil("the vacant rooms") { (list.adapter as VacantRoomAdapter).data.isNotEmpty() }
        // The server's count of 1 gives 共1间房.
        assertEquals("共1间房", screen.findViewById<TextView>(R.id.tvCount).text.toString())
        // the adapter's first row is its blank header
        val row = list.laidOut().findViewHolderForAdapterPosition(1)!!.itemView
        // vacantDays 12 gives 空置12天.
        assertEquals("空置12天", row.findViewById<TextView>(R.id.tv_state).text.toString())

        row.findViewById<View>(R.id.ll_more).performClick()
        idle()
        // single() also asserts that the menu sheet holds exactly one list.
        val sheet = lists(latestDialog()!!.window!!.decorView).single().laidOut()
        // The keeper item carries liableUserName; for this room the menu has three items.
        assertEquals(listOf("联系管家-张三", "添加合同", "分享"), texts(sheet))
        (0 until sheet.childCount).map { sheet.getChildAt(it).findViewById<TextView>(R.id.textView) }
            .single { it.text == "添加合同" }.performClick()
        val lease = nextStarted()
        assertEquals(TenantContractActivity::class.java.name, lease.component?.className)
        assertEquals(3, lease.getIntExtra("houseId", 0))
        assertEquals(5, lease.getIntExtra("roomId", 0))
        // The lease carries the room's houseId, roomId and addressFull.
        assertEquals("阳光花园1栋301-A", lease.getStringExtra("addressFull"))
    }
}
