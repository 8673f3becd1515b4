/*
 * Drives the native house detail, opened by route with a room's bizType, houseId and roomId, and
 * the EditHouseActivity room editor, against Backend stubs. openRoom signs in with the given
 * permission codes, stubs the detail answer and checks the detail request's query before idling,
 * so each detail test starts from a loaded room. Lease, history and share are read back from the
 * intents the screen starts and the requests it sends. Delete goes through the toolbar's more
 * item, a popup window and a confirm dialog. The editor tests set HouseModel's ids themselves and
 * pass a HouseInfo parsed from json under "house".
 */
package com.brarato.modules.house

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.flutter.g_faraday.FaradayActivity
import com.brarato.modules.contract_tenant.ContractFlow
import com.brarato.modules.contract_tenant.ContractFlow.elements
import com.brarato.modules.contract_tenant.ContractFlow.rows
import com.brarato.modules.contract_tenant.activity.TenantContractActivity
import com.brarato.common.UserManager
import com.brarato.base.cache.ThemeCache
import com.brarato.modules.house.detail.activity.EditHouseActivity
import com.brarato.modules.house.detail.activity.HouseDetailActivity
import com.brarato.modules.house.detail.bean.HouseInfo
import com.brarato.modules.house.detail.model.HouseModel
import com.brarato.modules.login.LoginFlow.open
import com.brarato.modules.login.LoginFlow.tap
import com.google.gson.Gson
import android.content.Intent
import com.brarato.modules.house.share.ui.activity.ShareHouseActivity
import com.brarato.modules.login.LoginFlow.idle
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.nextStarted
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.brarato.modules.login.LoginFlow

/**
 * The native house detail opened from Flutter loads the room it is given, starts a lease
 * or the history of leases for that room, shares it, and deletes the room only for a user holding
 * SPACE_D, closing with result 200 so that the list reloads.
 */
@RunWith(RobolectricTestRunner::class)
class HouseDetailTest {

    private fun openRoom(vararg codes: String): HouseDetailActivity {
        // The codes become the user's permissions: with FMCONINFO_A alone, deletion is refused;
        // with SPACE_D, it goes ahead.
        ContractFlow.signedIn(*codes)
        Backend.put("houses/house-details-info", """{"houseBasicInfo":{"bizType":2,"houseId":3,"roomId":5,
            "cityName":"上海","areaName":"浦东","districtName":"张江","addressFull":"阳光花园1栋301-A"}}""")
        val screen = LoginFlow.openRoute<HouseDetailActivity>("HouseDetailActivity",
            mapOf("bizType" to 2, "houseId" to 3, "roomId" to 5))
        // The query is compared as one whole string, so both the order of its parts and the
        // bizType sent under the name bizStatus are pinned.
        assertEquals("bizStatus=2&roomId=5&houseId=3", received("GET", "houses/house-details-info").query)
        // Idling lets the answer bind to the screen before the test clicks anything.
        idle()
        return screen
    }

    private fun HouseDetailActivity.deleteRoom() {
        // The more item opens a popup window, so the delete entry is found through Robolectric's
        // latest popup rather than the activity's views.
        shadowOf(this).clickMenuItem(R.id.more)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        menu.findViewById<View>(R.id.delRoom).performClick()
        idle()
    }

    @Test
    fun theRoomsLeaseHistoryAndShareOpenForIt() {
        val screen = openRoom("FMCONINFO_A")
        // The bottom bar's main button starts the lease, and its lesser button opens the lease
        // history.
        screen.findViewById<com.brarato.ui.widget.BottomButton>(R.id.bottomBtn).getMainButton()!!.performClick()
        val lease = nextStarted()
        assertEquals(TenantContractActivity::class.java.name, lease.component?.className)
        assertEquals(3, lease.getIntExtra("houseId", 0))
        assertEquals(5, lease.getIntExtra("roomId", 0))
        assertEquals("阳光花园1栋301-A", lease.getStringExtra("addressFull"))

        screen.findViewById<com.brarato.ui.widget.BottomButton>(R.id.bottomBtn).getLessButton()!!.performClick()
        val history = nextStarted()
        // The history opens as a Flutter page: the route name and the args map travel as intent
        // extras, and the args repeat the route's three values.
        assertEquals("house_history_contract_page", history.getStringExtra(FaradayActivity.ROUTE_NAME))
        assertEquals(mapOf("bizType" to 2, "houseId" to 3, "roomId" to 5), history.getSerializableExtra(FaradayActivity.ROUTE_ARGS))

        // the toolbar's 分享 shares the room as the vacant-room list does
        Backend.put("house-share-info", """{"data":{"completedItem":15,"tappState":1,"tappAgentState":1,"commissionValue":0}}""")
        // Sharing first fetches house-share-info with houseId and roomId as query params, and then
        // ShareHouseActivity is started.
        shadowOf(screen).clickMenuItem(R.id.share)
        val info = received("GET", "house-share-info")
        assertEquals("3", info.param("houseId"))
        assertEquals("5", info.param("roomId"))
        assertEquals(ShareHouseActivity::class.java.name, nextStarted().component?.className)
    }

    @Test
    fun deletingARoomNeedsSpaceDAndClosesTheDetail() {
        val refused = openRoom("FMCONINFO_A")
        refused.deleteRoom()
        // Without SPACE_D, the toast is the tip_no_delete_house_permission string and no DELETE is
        // sent.
        assertEquals(refused.getString(R.string.tip_no_delete_house_permission), lastToast())
        assertNull(Backend.lastRequest("DELETE", "rooms/5"))

        val screen = openRoom("SPACE_D")
        screen.deleteRoom()
        // positiveBtn confirms the delete; until it is clicked, no DELETE of rooms/5 is expected.
        latestDialog()!!.findViewById<TextView>(com.brarato.base.R.id.positiveBtn).performClick()
        received("DELETE", "rooms/5")
        waitUntil("the detail to close") { screen.isFinishing }
        // The result code checked is 200, not Activity.RESULT_OK.
        assertEquals(200, shadowOf(screen).resultCode)
        assertEquals("删除成功", lastToast())
    }

    @Test
    fun savingARoomsInfoKeepsItsNumberAndSpecials() {
        // The editor needs the preference loaded, so the same wait as in the creation tests comes
        // before it opens.
        ContractFlow.signedIn("FMCONINFO_A")
        Backend.put("users/preferences", """{"comm":{"cityId":310100}}""")
        UserManager.refreshRequests(false)
        waitUntil("the preferences") { runCatching { UserManager.getPreference() }.isSuccess }
        // HouseModel's ids are set here because no detail screen is opened in this test.
        HouseModel.houseId = 3
        HouseModel.roomId = 5
        HouseModel.bizType = 2
        // The json holds a houseNo and one special; saving with nothing edited must send both
        // back.
        val house = Gson().fromJson("""{"houseId":3,"houseNo":"A01","bedRooms":1,"livingRooms":0,"bathRooms":1,
            "housingType":"1室0厅1卫","nowFloor":"3","totalFloor":"6","spaceBd":20,"decorate":"","decorateStatus":0,
            "lendHouseUserId":0,"specials":{"specialList":[{"siName":"阳台"}]}}""", HouseInfo::class.java)
        val editor = open(EditHouseActivity::class.java, Intent(RuntimeEnvironment.getApplication(), EditHouseActivity::class.java)
            .putExtra("title", "房屋信息").putExtra("house", house))
        // Save is tapped with no field changed, and the POST path ends in the houseId 3.
        editor.tap(R.id.saveBtn)
        val sent = received("POST", "houses/edit-house/3").json()
        assertEquals("A01", sent["houseNo"]?.asString)
        assertEquals("阳台", sent["specials"].asJsonObject["specialList"].asJsonArray.single().asJsonObject["siName"].asString)
    }

    @Test
    fun tappingAnAmenityDrawsItSelected() {
        ContractFlow.signedIn("FMCONINFO_A")
        Backend.put("users/preferences", """{"comm":{"cityId":310100},
            "roomCommAmenity":[{"siId":1,"siName":"空调","status":1,"type":0}]}""")
        UserManager.refreshRequests(false)
        // The wait also requires roomCommAmenity to be non-empty, because the test clicks the
        // first amenity in the row and expects it to be the one the preference lists.
        waitUntil("the preferences") { runCatching { UserManager.getPreference().roomCommAmenity.isNotEmpty() }.getOrDefault(false) }
        HouseModel.houseId = 3
        HouseModel.roomId = 5
        HouseModel.bizType = 2
        // amenityList starts empty, so the tap selects the amenity instead of clearing it.
        val house = Gson().fromJson("""{"houseId":3,"houseNo":"A01","bedRooms":1,"livingRooms":0,"bathRooms":1,
            "housingType":"1室0厅1卫","nowFloor":"3","totalFloor":"6","spaceBd":20,"decorate":"","decorateStatus":0,
            "lendHouseUserId":0,"amenities":{"amenityList":[]}}""", HouseInfo::class.java)
        val editor = open(EditHouseActivity::class.java, Intent(RuntimeEnvironment.getApplication(), EditHouseActivity::class.java)
            .putExtra("title", "房屋信息").putExtra("house", house))
        // The lambda looks the view up again on each call, because the tap can rebind the row and
        // replace the TextView that was read before it.
        val airCon = {
            val row = editor.rows().findViewHolderForAdapterPosition(editor.elements().indexOfFirst { it.tag == "amenities" })!!
            row.itemView.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!
                .itemView.findViewById<TextView>(R.id.featureTxt)
        }
        airCon().performClick()
        // Selection is shown by the text color turning to ThemeCache.primary.
        assertEquals(ThemeCache.primary, airCon().currentTextColor)
    }
}
