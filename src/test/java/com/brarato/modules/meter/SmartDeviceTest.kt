/*
 * Drives the smart device screens under Robolectric against canned backend replies. signIn stubs
 * the device types, house types, estates and lock rows. deviceList opens the type list by its
 * Flutter route and taps one type, and firstRow waits for the first device row inside the list's
 * fragment. Each test then taps a menu button on that row and checks which PUT request, if any,
 * reached the backend. The permission code passed to signIn is the only thing that separates the
 * two lock tests. The water meter tests add their own meter reply after signIn and before the list
 * opens.
 */
package com.brarato.modules.meter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.meter.ui.activity.DeviceActivity
import com.brarato.modules.meter.ui.activity.DeviceListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Flutter opens the smart devices; the lock type opens its list for the estate the
 * drawer picks, and a lock is opened remotely; a water meter of its list is shut off.
 */
@RunWith(RobolectricTestRunner::class)
class SmartDeviceTest {

    /**
     * Signs in with the given permission codes and stubs the replies that every test shares, so
     * they must be in place before deviceList opens a screen.
     */
    private fun signIn(vararg codes: String) {
        LoginFlow.signedIn(*codes)
        // Three types are stubbed, but the middle one has a totalNum of 0. That is why deviceList
        // expects two rows: position 0 is the lock type (id 1) and position 1 is the water meter
        // type.
        Backend.put("inteligent/device-type", """{"data":[{"id":1,"name":"智能门锁","totalNum":2},
            {"id":2,"name":"智能电表","totalNum":0},{"id":3,"name":"智能水表","totalNum":4}]}""")
        Backend.put("inteligent/house-types", """{"roomCount":3}""")
        Backend.put("inteligent/estates", """{"data":[{"id":5,"name":"阳光小区","shortName":"阳光"}]}""")
        Backend.put("inteligent/locks", """{"data":[{"id":5,"fullName":"阳光小区","count":1,
            "childList":[{"lockId":21,"address2":"阳光小区1栋101","onoffline":1,"bizType":2}]}]}""")
    }

    /**
     * Measures the list and lays it out at a fixed 1080x1920 so that view holders exist to look
     * up. It is applied on every poll because the adapter may fill after an earlier layout.
     */
    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    private fun lockList() = deviceList(0, "智能门锁")

    /**
     * Opens the device type screen by route, checks that the row at position shows name, taps it,
     * and returns the DeviceListActivity the tap started.
     */
    private fun deviceList(position: Int, name: String): DeviceListActivity {
        val types = BillsFlow.openRoute("DeviceActivity", DeviceActivity::class.java)
        val rows = types.findViewById<RecyclerView>(R.id.recyclerView)
        // types without devices are left out
        waitUntil("the device types") { rows.laidOut().adapter!!.itemCount == 2 }
        val type = rows.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals(name, type.findViewById<TextView>(R.id.tv_item_name).text.toString())
        type.performClick()
        return LoginFlow.follow(DeviceListActivity::class.java)
    }

    /**
     * Searches the fragments for the first view holding a recyclerView and returns that list's
     * first row. The row is assigned inside the wait because it stays null until the estate's
     * devices have been bound.
     */
    private fun DeviceListActivity.firstRow(): View {
        var row: View? = null
        waitUntil("the devices of the estate") {
            row = (supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) })
                ?.laidOut()?.findViewHolderForAdapterPosition(0)?.itemView
            row != null
        }
        return row!!
    }

    @Test
    fun aLockOfTheChosenEstateIsOpenedRemotely() {
        // LOCK_O is paired here with a successful remote open.
        // withoutTheUnlockPermissionTheLockStaysShut signs in with LOCK_I and expects no request
        // at all.
        signIn("LOCK_O")
        val list = lockList()

        // The estate query carries the id of the tapped type, which is 1 for the lock type as
        // stubbed in signIn.
        assertEquals("1", LoginFlow.received("GET", "inteligent/estates").param("deviceTypeId"))
        val row = list.firstRow()
        // the drawer's first entry is every estate of the chosen kind
        assertEquals("0", LoginFlow.received("GET", "inteligent/locks").param("estateId"))
        assertEquals("阳光小区1栋101", row.findViewById<TextView>(R.id.tv_item_estateName).text.toString())

        // The lock row's first menu button leads to the remote-open request, and lockId 21 from
        // the stub names its path.
        row.findViewById<View>(R.id.right_menu_first).performClick()

        LoginFlow.received("PUT", "inteligent/locks/21/remote-open")
        waitUntil("the result") { LoginFlow.lastToast() == "开锁成功" }
    }

    @Test
    fun aWaterMeterIsShutOffByItsOwnId() {
        signIn("WATERMETER_F")
        // a water meter's row carries no elemeterId; its id is watermeterId
        Backend.put("inteligent/water-meters", """{"data":[{"id":5,"fullName":"阳光小区","count":1,
            "childList":[{"watermeterId":31,"elemeterId":0,"address2":"阳光小区1栋102","onoffline":1,"tripState":1}]}]}""")
        // Position 1 is the water meter type because the type with a zero count is left out of the
        // list.
        val row = deviceList(1, "智能水表").firstRow()
        // With tripState 1, the first menu button carries this label. The next test uses tripState
        // 2 and finds its label on the second button instead.
        assertEquals("停水", row.findViewById<TextView>(R.id.right_menu_first).text.toString())

        row.findViewById<View>(R.id.right_menu_first).performClick()

        LoginFlow.received("PUT", "inteligent/water-meters/31/switch-off")
    }

    @Test
    fun aWaterMeterIsSwitchedOnWithTheWaterPermission() {
        signIn("WATERMETER_O")
        Backend.put("inteligent/water-meters", """{"data":[{"id":5,"fullName":"阳光小区","count":1,
            "childList":[{"watermeterId":31,"address2":"阳光小区1栋102","onoffline":1,"tripState":2}]}]}""")
        val row = deviceList(1, "智能水表").firstRow()
        assertEquals("恢复供水", row.findViewById<TextView>(R.id.right_menu_second).text.toString())

        row.findViewById<View>(R.id.right_menu_second).performClick()

        // The path again uses watermeterId 31, this time with switch-on.
        LoginFlow.received("PUT", "inteligent/water-meters/31/switch-on")
    }

    @Test
    fun withoutTheUnlockPermissionTheLockStaysShut() {
        signIn("LOCK_I")
        val row = lockList().firstRow()

        row.findViewById<View>(R.id.right_menu_first).performClick()

        // A null lastRequest means no remote-open PUT was sent at all, not merely that one failed.
        assertNull(Backend.lastRequest("PUT", "inteligent/locks/21/remote-open"))
    }
}
