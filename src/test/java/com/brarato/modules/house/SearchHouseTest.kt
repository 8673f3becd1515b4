package com.brarato.modules.house

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.SearchView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.modules.contract_tenant.ContractFlow
import com.brarato.modules.contract_tenant.activity.TenantContractActivity
import com.brarato.modules.house.ui.activity.SearchHouseActivity
import com.brarato.modules.login.LoginFlow.idle
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.nextStarted
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.brarato.modules.login.LoginFlow

/**
 * The house search opened from Flutter for a lease searches as the user types, marks a
 * rented house, and a picked house starts a new lease for it with the contact Flutter passed;
 * a reservation search refuses a user without the reservation codes.
 */
@RunWith(RobolectricTestRunner::class)
class SearchHouseTest {

    /**
     * Passed under the route's "json" argument; its fullName comes back on the lease intent.
     */
    private val contact = """{"fullName":"王五","mobilePhone":"13900000000"}"""

    private fun SearchHouseActivity.firstRow(): TextView {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for the results first, because the search answer arrives off the main thread.
        waitUntil("the search results") { (list.adapter?.itemCount ?: 0) > 0 }
        // Robolectric lays nothing out by itself, so a 1080x1920 layout is forced to bind the row
        // at position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.address)
    }

    private fun SearchHouseActivity.type(query: String) {
        // submit is false, as while typing, so the test covers searching as the user types; idle
        // then runs the pending main-thread work.
        findViewById<SearchView>(R.id.searchView).setQuery(query, false)
        idle()
    }

    @Test
    fun aPickedHouseStartsALeaseWithThePassedContact() {
        ContractFlow.signedIn("FMCONINFO_A")
        Backend.put("users/0/auto_houselist",
            """{"data":[{"bizType":2,"houseId":3,"roomId":5,"addressFull":"阳光花园1栋301","status":4}]}""")
        val search = LoginFlow.openRoute<SearchHouseActivity>("SearchHouseActivity",
            mapOf("searchType" to 4, "json" to contact))
        search.type("301")
        val row = search.firstRow()
        val sent = received("GET", "users/0/auto_houselist")
        // The query carries the searchType from the route arguments and the typed key.
        assertEquals("searchType=4&searchKey=301", sent.query)
        // A row with status 4 gets （已租） appended to its address.
        assertEquals("阳光花园1栋301（已租）", row.text.toString())

        (row.parent as View).performClick()
        // The lease intent has action 0 and the picked row's houseId, roomId and address, plus the
        // passed contact's name.
        val lease = nextStarted()
        assertEquals(TenantContractActivity::class.java.name, lease.component?.className)
        assertEquals(0, lease.getIntExtra("action", -1))
        assertEquals(3, lease.getIntExtra("houseId", 0))
        assertEquals(5, lease.getIntExtra("roomId", 0))
        assertEquals("阳光花园1栋301", lease.getStringExtra("addressFull"))
        assertEquals("王五", lease.getStringExtra("fullName"))
    }

    @Test
    fun reservingNeedsAReservationCode() {
        ContractFlow.signedIn("FMCONINFO_A")
        Backend.put("users/0/auto_houselist", """{"data":[{"bizType":1,"houseId":8,"addressFull":"阳光花园2栋"}]}""")
        // searchType 5 is the reservation search; the user holds only FMCONINFO_A.
        val search = LoginFlow.openRoute<SearchHouseActivity>("SearchHouseActivity", mapOf("searchType" to 5))
        search.type("2栋")
        (search.firstRow().parent as View).performClick()
        idle()
        assertEquals("您暂无权限，如有需要请联系管理员！", lastToast())
        // Nothing may start: the refusal is only a toast.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
