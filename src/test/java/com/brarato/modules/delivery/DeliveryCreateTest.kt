/*
 * Starts the handover screen directly with a lease whose house and room are set. It lets that
 * screen load item models and meters from the fake backend, then checks the lease it hands back to
 * its caller instead of any request. The meter screen is built from the intent the handover
 * starts, and its result is fed back by hand with shadowOf, so the two screens exchange data only
 * through intent extras. The second test covers the item edit screen alone: when every attachment
 * is cleared, saving must return no images extra.
 */
package com.brarato.modules.delivery

import android.app.Activity
import android.content.Intent
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.ext.fillArgs
import com.brarato.ext.format
import com.brarato.modules.contract_tenant.ContractFlow
import com.brarato.modules.contract_tenant.ContractFlow.actionOf
import com.brarato.modules.contract_tenant.ContractFlow.elements
import com.brarato.modules.contract_tenant.ContractFlow.tapRow
import com.brarato.modules.contract_tenant.activity.DeliveryCreateActivity
import com.brarato.image.ServerImage
import com.brarato.modules.contract_tenant.ContractFlow.set
import com.brarato.modules.contract_tenant.bean.ContractInfo
import com.brarato.modules.contract_tenant.bean.RoomItem
import com.brarato.modules.delivery.elelment.MeterElement
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitUntil
import faraday.utils.FaradayMedia
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The move-in handover of a new lease: the room's items and meters are loaded from the
 * house; the handover can't be saved while a postpaid meter has no reading; the reading is typed on
 * the meter screen and goes back to the lease with the items.
 */
@RunWith(RobolectricTestRunner::class)
class DeliveryCreateTest {

    @Before
    fun signIn() = ContractFlow.signedIn("ROOMITEMS_E")

    @Test
    fun itemsAndReadingsGoBackWithTheLease() {
        // Model 3 offers two room items (one with count 0) and one common item. The items row
        // still shows 2项 although all three are saved.
        Backend.put("room-items-models", """{"data":[{"id":3,"name":"默认","rlist":[{"iname":"空调","count":2},
            {"iname":"床","count":0}],"clist":[{"iname":"沙发","count":1}]}]}""")
        // data holds the room's meters and otherData the shared ones. Both are shown, so the meter
        // row reads 2项.
        Backend.put("contract/meters", """{"data":[{"meterId":7,"type":2,"paymentMode":1}],
            "otherData":[{"meterId":9,"type":1,"paymentMode":0,"commonType":1}]}""")
        // as the lease form (NewForm.editProperty) starts it
        val lease = ContractInfo().apply { houseId = 10; roomId = 11; bizType = 1 }
        val intent = Intent(RuntimeEnvironment.getApplication(), DeliveryCreateActivity::class.java)
            .fillArgs("action" to 0, "data" to lease)
        // setup() takes the activity through create, start and resume, which is when it issues its
        // loading requests.
        val screen = Robolectric.buildActivity(DeliveryCreateActivity::class.java, intent).setup().get()
        received("GET", "contract/meters")
        // Three rows appear only after loading ends, so the row count tells the test that both
        // loads have arrived.
        waitUntil("the handover rows") { screen.elements().size == 3 }
        // The items row shows its count as the hint, the meter row as its text.
        assertEquals("2项", screen.actionOf("房间物品").hint.toString())
        assertEquals("2项", screen.actionOf("水电煤读数").text.toString())

        // Saving without the postpaid reading must neither return a result nor finish the screen.
        screen.tap(R.id.saveBtn)
        assertEquals("请填写水电煤数据", lastToast())
        assertFalse(screen.isFinishing)

        screen.tapRow("水电煤读数")
        // The meter row starts MeterEditActivity for a result; its intent carries the loaded
        // meters into the edit screen built next.
        val started = shadowOf(screen).nextStartedActivityForResult
        val edit = Robolectric.buildActivity(MeterEditActivity::class.java, started.intent).setup().get()
        // Meter 9 has paymentMode 0, so this picks meter 7, as the final assertion on meterId 7
        // confirms.
        val postpaid = edit.elements().filterIsInstance<MeterElement>().map { it.data }.first { !it.isPrePay }
        postpaid.feeMeter = 86.5f
        edit.tap(R.id.saveBtn)
        // The edit screen checks the readings with the server before it finishes.
        received("POST", "contract/pro-delivery-check")
        waitUntil("the readings to be saved") { edit.isFinishing }
        // Robolectric does not route an activity result back by itself, so the edit screen's code
        // and intent are handed to the handover screen here.
        shadowOf(screen).receiveResult(started.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)

        // The second save returns the lease in the data extra instead of posting it.
        screen.tap(R.id.saveBtn)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val saved = shadowOf(screen).resultIntent.getSerializableExtra("data") as ContractInfo
        assertEquals(Date().format("yyyy-MM-dd"), saved.deliveryDate)
        assertEquals(86.5f, saved.livingCost!!.first { it.meterId == 7 }.feeMeter!!, 0f)
        // roomItemsModelId is the id of the only model offered, 3.
        assertEquals(3, saved.roomItemsModelId)
        // All three items of model 3 come back, room list before common list, including the one
        // with count 0.
        assertEquals(listOf("空调", "床", "沙发"), saved.roomItems!!.map { it.iname })
    }

    @Test
    fun anItemSavedWithEveryAttachmentDeletedGoesBackWithNone() {
        // The item is built with one server image, so the edit screen starts with an attachment.
        val item = RoomItem(1, 0, 0, 0, 2, 3, 4, "家电", "空调类", "空调").apply {
            count = 2
            images = listOf(ServerImage("jpg", "a.jpg", "https://img.example/a.jpg"))
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), ItemEditActivity::class.java).fillArgs("data" to item)
        val edit = Robolectric.buildActivity(ItemEditActivity::class.java, intent).setup().get()
        // An empty list in the img element stands for the user deleting every attachment.
        edit.set("img", mutableListOf<FaradayMedia>())
        edit.tap(R.id.saveBtn)
        waitUntil("the item to be saved") { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        // No images extra at all, rather than an empty one, is what comes back once all
        // attachments are removed.
        assertNull(shadowOf(edit).resultIntent.getStringExtra("images"))
    }
}
