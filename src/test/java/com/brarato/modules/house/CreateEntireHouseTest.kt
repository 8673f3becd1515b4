/*
 * Walks the entire-unit creation screen through its three steps with the HouseFlow helpers,
 * against Backend stubs that hold only a preference. The address step gets its city by setting a
 * CityValue directly and its estate through pickEstate, and the recorded search request is checked
 * afterwards. Each refused next is shown by its toast and by the absence of a POST to "houses".
 * The one accepted next posts a body whose fields the test reads back before it answers the
 * success dialog.
 */
package com.brarato.modules.house

import android.widget.TextView
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.modules.house.HouseFlow.next
import com.brarato.modules.house.HouseFlow.pickEstate
import com.brarato.modules.house.HouseFlow.set
import com.brarato.modules.house.HouseFlow.step
import com.brarato.modules.house.ui.activity.CreateEntireHouseActivity
import com.brarato.modules.house.ui.fragment.CommonHouseAddressFragment
import com.brarato.modules.house.ui.fragment.RoomDetailFragment
import com.brarato.modules.login.LoginFlow
import com.brarato.service.entity.litepal.OrientationData
import com.brarato.modules.login.LoginFlow.idle
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.ui.form.model.CityBean
import com.brarato.ui.form.model.CityValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An entire-unit house takes three steps (address, common area, rent); the orientation
 * and the rent are required, the house is posted as bizType 1 with the fixed fee and the pay
 * cycle split out, and "继续创建" returns to the address step for the next house.
 */
@RunWith(RobolectricTestRunner::class)
class CreateEntireHouseTest {

    @Before
    fun setUp() {
        LoginFlow.signedIn()
        Backend.put("users/preferences", """{"comm":{"cityId":310100}}""")
        UserManager.refreshRequests(false)
        // Waits until getPreference stops throwing, so the screen opens with the preference in
        // place.
        waitUntil("the preferences") { runCatching { UserManager.getPreference() }.isSuccess }
    }

    @Test
    fun entireHouseIsPostedAfterTheRentStep() {
        val screen = LoginFlow.openRoute<CreateEntireHouseActivity>("CreateEntireHouseActivity", null)
        val address = screen.step()
        address.set("cityId", CityValue().apply { city = CityBean(310100, "上海") })
        address.pickEstate("阳光", """{"id":7,"name":"阳光花园","townId":1,"districtId":2,"townName":"浦东",
            "districtName":"张江","address":"科苑路88号"}""")
        // the search as typed (picking writes the estate's name into the box, which searches again)
        val search = Backend.requests().first { it.method == "GET" && it.path == "users/auto_estatelist" }
        // The search carries the city chosen above, so the cityId must be set before pickEstate
        // for 310100 to appear here.
        assertEquals("310100", search.param("cityId"))
        assertEquals("阳光", search.param("name"))
        // fromLR pairs floor 5 with a total of 20 in one floor element.
        address.set("ELEMENT_FLOOR", DoubleValue.fromLR(5, 20))
        address.set("room", "502")
        address.next()
        val detail = screen.step()
        detail.set("space", 90f)
        detail.next()
        // A space alone is not enough on this step: next stops on the orientation toast until an
        // OrientationData is set, and its id 3 is what the body later carries.
        assertEquals("请选择朝向", lastToast())
        detail.set("orientation", OrientationData(3, "南"))
        detail.next()
        val rent = screen.step()
        assertTrue(rent is RoomDetailFragment)
        // Reaching the rent step posts nothing yet; only the rent step's next sends the house.
        assertNull(Backend.lastRequest("POST", "houses"))

        rent.next()
        assertEquals("请填写期望月租金！", lastToast())
        assertNull(Backend.lastRequest("POST", "houses"))

        rent.set("price", 3200f)
        // With feeType 2, the fixed amount set next is what goes out as fee 150.
        rent.set("feeType", 2)
        rent.set("other_price_fixed", 150f)
        rent.next()
        val sent = received("POST", "houses").json()
        assertEquals(1, sent["bizType"].asInt)
        assertEquals(3, sent["orientation"].asInt)
        assertEquals("502", sent["room"].asString)
        assertEquals(3200f, sent["price"].asFloat)
        assertEquals(150f, sent["fee"].asFloat)
        // The test sets neither cycle nor deposit, so 1 and 3 are the values the rent step sends
        // on its own.
        assertEquals(1, sent["cycle"].asInt)
        assertEquals(3, sent["deposit"].asInt)

        waitUntil("the success dialog") { latestDialog()?.isShowing == true }
        val dialog = latestDialog()!!
        // positiveBtn is checked by its text before it is clicked, so a swap of the dialog's two
        // buttons fails here rather than at the step check.
        val more = dialog.findViewById<TextView>(com.brarato.base.R.id.positiveBtn)
        assertEquals("继续创建", more.text.toString())
        more.performClick()
        idle()
        assertTrue(screen.step() is CommonHouseAddressFragment)
        assertTrue(!screen.isFinishing)
    }
}
