/*
 * Drives the building-creation screen end to end under Robolectric against the in-process Backend
 * stubs. setUp signs in, stubs the preference, city-list and area-list answers, and waits until
 * UserManager holds the preference and LitePal holds the city areas, so the address step has a
 * business area to pick. The test then walks the steps with HouseFlow's step, set and next helpers
 * and checks that the unnamed style is refused. It reads the one POST to "buildings" back as JSON,
 * compares the uploaded picture's bytes, and then clicks the success dialog and checks the Flutter
 * notification.
 */
package com.brarato.modules.house

import android.widget.TextView
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.modules.house.HouseFlow.next
import com.brarato.modules.house.HouseFlow.set
import com.brarato.modules.house.HouseFlow.step
import com.brarato.modules.house.ui.activity.CreateBuildingActivity
import com.brarato.modules.house.ui.fragment.building.BuildingDetailFragment
import com.brarato.modules.house.ui.fragment.building.RentRangeFragment
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.idle
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.service.entity.litepal.CityAreaData
import com.brarato.service.entity.litepal.CityData
import com.brarato.ui.form.model.BuildingStyle
import faraday.DartSide
import faraday.utils.FaradayMedia
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A building is added in three steps (address with its business area from the stored
 * city areas, the floors let, the room styles); a style without a name is refused, the building
 * is posted once, and "返回" closes the screen and tells the Flutter house list to refresh.
 */
@RunWith(RobolectricTestRunner::class)
class CreateBuildingTest {

    @Before
    fun setUp() {
        LoginFlow.signedIn()
        // The stubs are put before refreshRequests, so the requests it fires find their answers;
        // the two waits below then hold the test until those answers have been stored.
        Backend.put("users/preferences", """{"comm":{"cityId":310100}}""")
        Backend.put("commons/settings_list", """{"citylist":[{"id":"310100","name":"上海"}]}""")
        // The area list is keyed by city id, then town id, then district id; these keys come back
        // in the posted estate as cityId 310100, townId 5 and districtId 51.
        Backend.put("commons/areas_list", """{"310100":{"5":{"name":"浦东","distinctList":{"51":"张江"}}}}""")
        UserManager.refreshRequests(false)
        // getPreference is wrapped in runCatching because it may throw before the preference has
        // arrived; the wait polls until the call succeeds.
        waitUntil("the preferences") { runCatching { UserManager.getPreference() }.isSuccess }
        // The address step draws its business areas from LitePal, so the screen is opened only
        // once at least one CityAreaData row is stored.
        waitUntil("the city areas") { LitePal.count(CityAreaData::class.java) > 0 }
    }

    @Test
    fun buildingIsPostedWithItsAreaFloorsAndStyles() {
        // The recorder on the notification channel is attached before the screen opens, so the
        // refresh sent when the screen closes is captured.
        val flutter = DartSide(Faraday.engine).calls(Faraday.NOTIFICATION_CHANNEL)
        val screen = LoginFlow.openRoute<CreateBuildingActivity>("CreateBuildingActivity", null)
        val address = screen.step()
        // single() also asserts that the stubs produced exactly one city with one area and one
        // road entry; the area and its road become the left and right halves of the business
        // value.
        val area = LitePal.findAll(CityData::class.java).single().cityAreaDataList.single()
        address.set("ELEMENT_BUSINESS", DoubleValue.fromLR(area, area.cityAreaRoadDataList.single()))
        address.set("flatname", "阳光公寓")
        address.set("address", "科苑路88号")
        address.next()
        val floors = screen.step()
        assertTrue(floors is RentRangeFragment)

        floors.set("totalFloor", 3)
        // Unchecking floor_2 out of a totalFloor of 3 is why the posted floors are [1, 3].
        floors.set("floor_2", false)
        floors.set("houseNum", 4)
        floors.next()
        val styles = screen.step()
        assertTrue(styles is BuildingDetailFragment)

        // next with no style named must stop on the toast and send no POST.
        styles.next()
        assertEquals("请填写房型名称", lastToast())
        assertNull(Backend.lastRequest("POST", "buildings"))

        // The picture is a three-byte file in the app's cache directory; its bytes are compared
        // later with what the upload stub received under the request's name.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "style.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val photo = FaradayMedia.Image.local(null, file.path)
        styles.set("style_0", BuildingStyle("一室户", 28f, listOf(photo)))
        styles.next()
        // The body gathers each step's values: estate from the address step, floors and building
        // from the floors step, styleList from the last step.
        val sent = received("POST", "buildings").json()
        val estate = sent["estate"].asJsonObject
        assertEquals("310100", estate["cityId"].asString)
        assertEquals("5", estate["townId"].asString)
        assertEquals("51", estate["districtId"].asString)
        assertEquals("阳光公寓", estate["name"].asString)
        assertEquals(listOf(1, 3), sent["floors"].asJsonArray.map { it.asInt })
        val building = sent["building"].asJsonObject
        assertEquals(3, building["totalFloor"].asInt)
        assertEquals(4, building["houseNum"].asInt)
        val style = sent["styleList"].asJsonArray.single().asJsonObject
        assertEquals("一室户", style["name"].asString)
        // the style's picture reached the storage under the name the request gives it
        val name = style["images"].asJsonArray.single().asJsonObject["name"].asString
        // The upload is polled with waitFor rather than read once, so it may arrive after the POST
        // has been seen.
        assertArrayEquals(file.readBytes(), LoginFlow.waitFor { Backend.upload(name) })

        waitUntil("the success dialog") { latestDialog()?.isShowing == true }
        // negativeBtn is the dialog's close button; idling the main looper afterwards lets the
        // activity finish and send its notification before the checks.
        latestDialog()!!.findViewById<TextView>(com.brarato.base.R.id.negativeBtn).performClick()
        idle()
        assertTrue(screen.isFinishing)
        val refresh = flutter.last { it.method == "refresh_house_type" }
        // The refresh is taken with last, so earlier calls on the channel do not matter; only its
        // bizType argument is checked.
        assertEquals(3, (refresh.arguments as Map<*, *>)["bizType"])
    }
}
