/*
 * Drives the emergency-contact screens end to end under Robolectric. The list screen is opened
 * through a route with empty data, and that alone makes it start the editor for a result. The
 * editor loads the relations from the backend, refuses a save with no name, and on a filled save
 * returns RESULT_OK. That result is fed back into the list by hand, and the list's own save then
 * puts the contacts, as a JSON array, in the "data" extra. The backend stub set in the @Before has
 * to exist before the editor requests the relations.
 */
package com.brarato.modules.contract_tenant

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.form.model.Element
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.contract_tenant.ContractFlow.element
import com.brarato.modules.contract_tenant.ContractFlow.rows
import com.brarato.modules.contract_tenant.activity.EmergencyActivity
import com.brarato.modules.contract_tenant.activity.EmergencyEditActivity
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.service.entity.bean.BaseBean
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The lease's emergency contacts: opened from Flutter with none yet, the editor opens at
 * once with the relations the server knows; an empty name is refused, a filled contact is listed
 * and handed back.
 */
@RunWith(RobolectricTestRunner::class)
class EmergencyContactTest {

    @Before
    fun signIn() {
        LoginFlow.signedIn()
        // The keys of the relation map are ids given as strings; 25 is expected as the preselected
        // relation, and 26 comes back as contactRelationship1 once it is picked.
        Backend.put("contact-relations", """{"contactrelationship":{"25":"亲属","26":"朋友"}}""")
    }

    @Test
    fun aContactIsAddedWithItsRelationAndHandedBack() {
        val list = BillsFlow.openRoute("EmergencyActivity", EmergencyActivity::class.java, mapOf("data" to ""))
        // An empty data extra means there are no contacts, so the list is expected to start the
        // editor at once rather than wait for a tap.
        val started = shadowOf(list).nextStartedActivityForResult
        assertEquals(EmergencyEditActivity::class.java.name, started.intent.component?.className)

        // Robolectric does not launch a started activity itself, so the editor is built from the
        // captured intent.
        val edit = Robolectric.buildActivity(EmergencyEditActivity::class.java, started.intent).setup().get()
        LoginFlow.received("GET", "contact-relations")
        LoginFlow.waitUntil("the relations to load") { edit.element("relations") != null }
        // the new contact's relation (25) is preselected
        assertEquals("亲属", (edit.element("relations")!!.value as BaseBean).name)

        edit.tap(R.id.saveBtn)
        assertEquals("请输入姓名", LoginFlow.lastToast())
        assertFalse(edit.isFinishing)

        @Suppress("UNCHECKED_CAST")
        (edit.element("relations") as Element<BaseBean>).setValue(BaseBean(26, "朋友"))
        (edit.element("name") as Element<Any>).setValue("王五")
        (edit.element("phone") as Element<Any>).setValue("13900000000")
        edit.tap(R.id.saveBtn)
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)

        // The result is passed back by hand with the original request intent, so the list's result
        // handling sees the editor's code and data.
        shadowOf(list).receiveResult(started.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        assertEquals(1, list.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        // and shows as a row of the list
        assertEquals(1, list.rows().childCount)
        list.tap(R.id.saveBtn)
        val saved = JSONArray(shadowOf(list).resultIntent.getStringExtra("data")).getJSONObject(0)
        assertEquals("王五", saved.getString("contactName1"))
        assertEquals("13900000000", saved.getString("contactMobile1"))
        assertEquals(26, saved.getInt("contactRelationship1"))
        assertEquals("朋友", saved.getString("relationship"))
    }
}
