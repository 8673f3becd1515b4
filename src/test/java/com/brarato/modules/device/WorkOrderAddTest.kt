/*
 * Opens the repair or cleaning add form from its list screen's menu and fills elements by tag, as
 * their pickers would. It then checks the JSON body the form posts. The Form is reached by
 * invoking getForm reflectively, so every helper depends on that method name. Values are set
 * straight on elements, except the house, which goes through the real search dialog because
 * picking a house fills other fields. signIn must run first in each test: it also seeds the repair
 * mapping and cleaning types the forms are built from.
 */
package com.brarato.modules.device

import android.view.View
import android.widget.ListView
import androidx.appcompat.widget.SearchView
import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.device.service.entity.ChildBean
import com.brarato.modules.device.service.entity.ChildBeanX
import com.brarato.modules.device.service.entity.CleanMappingResponse
import com.brarato.modules.device.service.entity.RepairMappingResponse
import com.brarato.modules.device.ui.activity.CleanActivity
import com.brarato.modules.device.ui.activity.RepairActivity
import com.brarato.modules.device.ui.activity.WorkOrderAddActivity
import com.brarato.modules.house.HouseFlow
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.waitUntil
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

/**
 * A repair or cleaning order is created from the list screens' add action: the form is
 * built from the server's mapping and what it holds is posted.
 */
@RunWith(RobolectricTestRunner::class)
class WorkOrderAddTest {

    private fun signIn(vararg codes: String) {
        LoginFlow.signedIn(*codes)
        // The repair mapping is three levels, area, type and item, each nested in child. Area 4's
        // second type, 42, has no items.
        Backend.put("repair/item-mapping", """[
            {"id":3,"name":"厨房","child":[{"id":31,"name":"水路","child":[{"id":311,"name":"水龙头漏水"},{"id":312,"name":"下水堵塞"}]}]},
            {"id":4,"name":"卫生间","child":[{"id":41,"name":"电路","child":[{"id":411,"name":"灯不亮"}]},{"id":42,"name":"门窗","child":[]}]}]""")
        Backend.put("clean/type", """[{"type":1,"typeName":"日常保洁"},{"type":2,"typeName":"深度保洁"}]""")
    }

    /**
     * getDeclaredMethod looks only at methods declared on WorkOrderAddActivity itself, and the
     * method is made accessible before invoking.
     */
    private val WorkOrderAddActivity.form: Form
        get() = WorkOrderAddActivity::class.java.getDeclaredMethod("getForm").apply { isAccessible = true }.invoke(this) as Form

    /** Sets an element as its picker or input would. */
    @Suppress("UNCHECKED_CAST")
    private fun WorkOrderAddActivity.set(tag: String, value: Any?) {
        (form.getElementByTag(tag) as Element<Any?>).value = value
    }

    private fun WorkOrderAddActivity.value(tag: String): Any? = form.getElementByTag(tag).value

    /**
     * Submits through the real button so the form's own required-field checks run.
     */
    private fun WorkOrderAddActivity.submit() {
        findViewById<View>(R.id.btn_next).performClick()
        LoginFlow.idle()
    }

    /**
     * Waits for repairItemId because the form's elements exist only after the mapping has loaded.
     */
    private fun addRepair(): WorkOrderAddActivity {
        val list = BillsFlow.openRoute("RepairActivity", RepairActivity::class.java)
        shadowOf(list).clickMenuItem(R.id.item_add)
        val add = LoginFlow.follow(WorkOrderAddActivity::class.java)
        waitUntil("the repair form") { add.form.getElementByTag("repairItemId") != null }
        return add
    }

    /**
     * Picks the house as a user does: taps the house row, types query into the search dialog and
     * taps the house the search answers ([house], the server's JSON of it).
     */
    private fun WorkOrderAddActivity.pickHouse(query: String, house: String) {
        // The search answers with exactly the given house, wrapped in a data array.
        Backend.put("users/0/auto_houselist", """{"data":[$house]}""")
        HouseFlow.tapRow(findViewById(R.id.recyclerView), form, "search")
        val dialog = LoginFlow.latestDialog() as MaterialDialog
        dialog.customView!!.findViewById<SearchView>(R.id.searchView).setQuery(query, false)
        val found = dialog.customView!!.findViewById<ListView>(R.id.listView)
        // Waits until at least one house is listed, so the search request has been made before its
        // query is checked.
        waitUntil("the houses found") { found.adapter.count > 0 }
        // The typed query must reach the server as the searchKey parameter.
        assertEquals(query, LoginFlow.received("GET", "users/0/auto_houselist").param("searchKey"))
        // Taps the first and only result.
        found.performItemClick(null, 0, 0)
        LoginFlow.idle()
    }

    @Test
    fun aRepairOrderIsPostedWithTheFormsValues() {
        signIn("REPAIR_X")
        val add = addRepair()

        // The house's id 9 is sent as contractId. Its buildingId 0 is left out of the post, as the
        // has check below expects.
        add.pickHouse("101", """{"id":9,"houseId":12,"roomId":3,"buildingId":0,"addressFull":"阳光小区1栋101",
            "applyName":"王五","applyPhone":"13900001111","flatmateId":"f-77"}""")
        // picking the house fills in who asks for the repair
        assertEquals("王五", add.value("applyName"))
        add.set("remark", "水龙头一直滴水")
        val day = Date()
        // DoubleValue pairs a day with a time slot; they are sent as orderDate in yyyy-MM-dd and
        // as orderTime.
        add.set("order", DoubleValue(day, "18:00-22:00"))
        add.submit()

        val sent = LoginFlow.received("POST", "repair/add").json()
        assertEquals(12, sent["houseId"].asInt)
        assertEquals(3, sent["roomId"].asInt)
        assertEquals(9, sent["contractId"].asInt)
        assertEquals(false, sent.has("buildingId"))
        assertEquals("王五", sent["applyName"].asString)
        assertEquals("13900001111", sent["applyPhone"].asString)
        assertEquals("f-77", sent["flatmateId"].asString)
        // Area 3, type 31 and item 311 are the first entries of the mapping, and they are sent
        // although the test never picks them.
        assertEquals(3, sent["repairAreaId"].asInt)
        assertEquals(31, sent["repairTypeId"].asInt)
        assertEquals(311, sent["repairItemId"].asInt)
        assertEquals("水龙头一直滴水", sent["remark"].asString)
        assertEquals(java.text.SimpleDateFormat("yyyy-MM-dd").format(day), sent["orderDate"].asString)
        assertEquals("18:00-22:00", sent["orderTime"].asString)
        waitUntil("the screen to close") { add.isFinishing }
        assertEquals("新增报修成功", LoginFlow.lastToast())
    }

    @Test
    fun anEmptyRequiredFieldIsNamedAndNothingIsSent() {
        signIn("REPAIR_X")
        val add = addRepair()

        // With nothing filled in, the toast names the house row, and no post is recorded.
        add.submit()

        assertEquals("请选择报修房间", LoginFlow.lastToast())
        assertNull(Backend.lastRequest("POST", "repair/add"))
    }

    @Test
    fun anotherAreaOffersItsOwnTypesAndItems() {
        signIn("REPAIR_X")
        val add = addRepair()

        // the second area as the picker offers it (an equal object to the one the server sent)
        add.set("repairAreaId", Gson().fromJson(Backend.get("repair/item-mapping").asJsonArray[1], RepairMappingResponse::class.java))

        // Choosing area 4 moves type and item to that area's first entries, 41 and 411, rather
        // than keeping 31 and 311.
        assertEquals(41, (add.value("repairTypeId") as ChildBeanX).id)
        assertEquals(411, (add.value("repairItemId") as ChildBean).id)
    }

    @Test
    fun aCleaningOrderGoesToTheCleaningList() {
        signIn("CLEAN_X")
        val list = BillsFlow.openRoute("CleanActivity", CleanActivity::class.java)
        shadowOf(list).clickMenuItem(R.id.item_add)
        val add = LoginFlow.follow(WorkOrderAddActivity::class.java)
        waitUntil("the cleaning form") { add.form.getElementByTag("cleanType") != null }

        add.pickHouse("101", """{"houseId":12,"roomId":3,"addressFull":"阳光小区1栋101","applyName":"王五","applyPhone":"13900001111"}""")
        // Index 1 of the cleaning types is type 2, which is posted as cleanType.
        add.set("cleanType", Gson().fromJson(Backend.get("clean/type").asJsonArray[1], CleanMappingResponse::class.java))
        add.set("remark", "退租后保洁")
        // The cleaning form uses the apply element instead of order; its time slot is sent as
        // applyTime.
        add.set("apply", DoubleValue(Date(), "13:00-18:00"))
        add.submit()

        val sent = LoginFlow.received("POST", "clean").json()
        assertEquals(2, sent["cleanType"].asInt)
        assertEquals("13:00-18:00", sent["applyTime"].asString)
        waitUntil("the screen to close") { add.isFinishing }
        assertEquals("新增保洁成功", LoginFlow.lastToast())
    }

    @Test
    fun withoutTheAddPermissionTheFormDoesNotOpen() {
        // REPAIR_R without REPAIR_X: the add menu must start no activity and show the
        // no-permission toast.
        signIn("REPAIR_R")
        val list = BillsFlow.openRoute("RepairActivity", RepairActivity::class.java)

        shadowOf(list).clickMenuItem(R.id.item_add)
        LoginFlow.idle()

        // Asking the application shadow catches an activity started from any context.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(list.getString(R.string.tip_no_add_repair_permission), LoginFlow.lastToast())
    }
}
