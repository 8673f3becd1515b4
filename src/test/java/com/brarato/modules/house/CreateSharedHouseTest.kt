/*
 * Walks the shared-house screen through its address and common-area steps, using the HouseFlow
 * step, set, next and pickEstate helpers against Backend stubs. The refused next is shown by its
 * toast and by step() still returning the same fragment instance. The accepted path posts once to
 * "houses", and the test reads the floor pair, room, city and bizType back from the body.
 */
package com.brarato.modules.house

import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.modules.house.ui.activity.CreateSharedHouseActivity
import com.brarato.modules.house.ui.fragment.CommonHouseDetailFragment
import com.brarato.modules.house.HouseFlow.next
import com.brarato.modules.house.HouseFlow.pickEstate
import com.brarato.modules.house.HouseFlow.set
import com.brarato.modules.house.HouseFlow.step
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.lastToast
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
 * A shared house is added in two steps, address then common area; a missing room number
 * keeps the user on the first step, and the last step posts the merged values as a shared house.
 */
@RunWith(RobolectricTestRunner::class)
class CreateSharedHouseTest {

    @Before
    fun setUp() {
        LoginFlow.signedIn()
        Backend.put("users/preferences", """{"comm":{"cityId":310100}}""")
        UserManager.refreshRequests(false)
        waitUntil("the preferences") { runCatching { UserManager.getPreference() }.isSuccess }
    }

    @Test
    fun sharedHouseIsPostedAfterBothSteps() {
        val screen = LoginFlow.openRoute<CreateSharedHouseActivity>("CreateSharedHouseActivity", null)
        val address = screen.step()
        address.set("cityId", CityValue().apply { city = CityBean(310100, "上海") })
        address.pickEstate("阳光", """{"id":7,"name":"阳光花园","townId":1,"districtId":2,"townName":"浦东",
            "districtName":"张江","address":"科苑路88号"}""")
        // fromLR(3, 18) is split in the body into floor 3 and totalFloor 18.
        address.set("ELEMENT_FLOOR", DoubleValue.fromLR(3, 18))
        address.next()
        assertEquals("请填写房间号", lastToast())
        // === checks identity: the screen kept the very same fragment instead of showing a new
        // address step.
        assertTrue(screen.step() === address)

        address.set("room", "301")
        address.next()
        val detail = screen.step()
        assertTrue(detail is CommonHouseDetailFragment)
        // Moving to the second step posts nothing; the POST comes from that step's own next.
        assertNull(Backend.lastRequest("POST", "houses"))

        detail.set("space", 86.5f)
        detail.next()
        val sent = received("POST", "houses").json()
        assertEquals(2, sent["bizType"].asInt)
        assertEquals("301", sent["room"].asString)
        assertEquals(3, sent["floor"].asInt)
        assertEquals(18, sent["totalFloor"].asInt)
        // cityId comes from the CityValue set on the address step, carried through both steps into
        // the merged body.
        assertEquals(310100, sent["cityId"].asInt)
    }
}
