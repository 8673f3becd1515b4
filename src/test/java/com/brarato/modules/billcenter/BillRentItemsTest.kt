/*
 * Exercises the list of items to collect in a move-out settlement and the screen that adds one.
 * setUp loads a single bill type, 清洁费 with id 12. The test opens the list with one rent item,
 * opens the add screen through the intent it starts for a result, is refused a save with no
 * amount, types 300 and saves. The result goes back to the list, and saving the list returns both
 * items in a RentInfoBean. editIn walks a view tree depth first and returns its first EditText, or
 * null if there is none.
 */
package com.brarato.modules.billcenter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.modules.billcenter.ui.activity.BillRentAddModifyActivity
import com.brarato.modules.billcenter.ui.activity.BillRentInfoActivity
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.open
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.service.entity.bean.RentInfoBean
import com.brarato.service.entity.response.RentResponse
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.brarato.modules.login.LoginFlow

/**
 * The items of a move-out settlement: 退租结算 opens the list of items to collect; an item
 * is added through 添加收款项 (an empty amount is refused) and the list goes back with it.
 */
@RunWith(RobolectricTestRunner::class)
class BillRentItemsTest {

    @Before
    fun setUp() {
        LoginFlow.signedIn()
        // A single type, so the added item is expected to take id 12 and name 清洁费.
        Backend.put("users/preferences", """{"billList":[{"id":12,"name":"清洁费","status":1,"type":0,"level":2}]}""")
        UserManager.refreshRequests(false)
        // billList() may fail or be empty until the preferences load.
        waitUntil("the bill types") { runCatching { UserManager.billList() }.getOrNull()?.isNotEmpty() == true }
    }

    private fun editIn(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editIn(g.getChildAt(it)) } }

    @Test
    fun addedItemGoesBackWithTheList() {
        // The rent item goes in as a Serializable list extra and is expected back first.
        val rent = RentResponse.PrListBean().apply { typeId = 1; typeName = "房租"; amount = 650.0; hasPay = 1 }
        // as BillRentInfoActivity.actionStart from 退租结算
        val intent = Intent(RuntimeEnvironment.getApplication(), BillRentInfoActivity::class.java)
            .putExtra("title", "收款项").putExtra("hasPay", 1).putExtra("rentEnd", "2026-12-20")
            .putExtra("prList", arrayListOf(rent))
        // With title 收款项, the list's cancelBtn is expected to read 添加收款项.
        val list = open(BillRentInfoActivity::class.java, intent)
        assertEquals("添加收款项", list.findViewById<TextView>(R.id.cancelBtn).text.toString())

        list.tap(R.id.cancelBtn)
        // The add screen is opened from the intent the list started, so it receives the list's
        // extras.
        val addIntent = shadowOf(list).nextStartedActivityForResult
        val add = open(BillRentAddModifyActivity::class.java, addIntent.intent)
        assertEquals("添加收款项", add.findViewById<TextView>(R.id.toolbarTxt).text.toString())
        // Saving before an amount is entered is refused with a toast.
        add.tap(R.id.saveBtn)
        assertEquals("请填写金额", lastToast())

        val form = add.findViewById<RecyclerView>(R.id.recyclerView)
        // The amount field appears once the form is bound, so the test polls for it.
        waitUntil("the amount field") { editIn(form) != null }
        editIn(form)!!.apply {
            // typed, then the field is left: the form keeps what was typed
            requestFocus()
            setText("300")
            clearFocus()
        }
        add.tap(R.id.saveBtn)
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // receiveResult delivers the new item to the list screen.
        shadowOf(list).receiveResult(addIntent.intent, Activity.RESULT_OK, shadowOf(add).resultIntent)

        list.tap(R.id.saveBtn)
        // Saving the list returns its items under preListData as a RentInfoBean.
        val back = shadowOf(list).resultIntent.getSerializableExtra("preListData") as RentInfoBean
        val items = back.prListBeans!!
        assertEquals(listOf("房租", "清洁费"), items.map { it.typeName })
        assertEquals(300.0, items[1].amount, 0.0)
        // typeId is the id of the only bill type in setUp.
        assertEquals(12, items[1].typeId)
        // an item added here is of the settlement's own kind
        assertEquals(2, items[1].subTypeId)
    }
}
