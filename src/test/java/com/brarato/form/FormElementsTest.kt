/*
 * Binds form elements into a real RecyclerView through Form, lays the list out at a fixed size and
 * checks what each row shows and stores. bind builds the Form, lets pending main-thread work run
 * through LoginFlow.idle, then measures and lays out the list so that view holders exist for row
 * to read. After any value change, the same idle, measure and layout must run again before rows
 * are read. The tests cover hidden rows, switcher vetoes, channel preselection, bill particulars,
 * ID card input, change reporting on a rebound input, house detail lists and the fee rule.
 */
package com.brarato.form

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.form.helper.Form
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.rule.Rule
import com.brarato.modules.billcenter.service.entity.response.RecordListBean
import com.brarato.modules.house.detail.adapter.RoomImgAdapter
import com.brarato.modules.house.detail.bean.FeeItem
import com.brarato.modules.house.detail.bean.HouseImage
import com.brarato.modules.house.detail.bean.PriceItem
import com.brarato.modules.house.detail.element.HouseImageElement
import com.brarato.modules.house.detail.element.PriceElement
import com.brarato.modules.login.LoginFlow
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.ChannelResponse
import com.brarato.ui.form.BillParticularsElement
import com.brarato.ui.form.ChannelsElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.InputIdCardElement
import com.brarato.ui.form.LabelElement
import com.brarato.ui.form.RecyclerElement
import com.brarato.ui.form.SwitcherElement
import com.brarato.ui.form.model.FeeCon
import com.brarato.ui.form.rule.FeeConRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Rules of the form elements, bound through a Form the way the screens show them. */
@RunWith(RobolectricTestRunner::class)
class FormElementsTest {

    private fun bind(vararg elements: Element<*>): RecyclerView {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context)
        Form(context, list).replaceElements(elements.toList())
        LoginFlow.idle()
        // Exactly 1080 wide and at most 4000 high, so that every row used here is laid out and has
        // a view holder.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST)
        )
        list.layout(0, 0, 1080, 4000)
        return list
    }

    /**
     * Throws through !! when the position has no view holder, for example before layout.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun rowHiddenByAConditionComesBackWithItsHeight() {
        val type = EditElement.eText("type")
        // remark is hidden whenever the type element holds hide, and type's tag is passed along
        // with the condition.
        val remark = EditElement.eText("remark").hidden({ it.getElementByTag("type")!!.value == "hide" }, "type")
        val list = bind(type, remark)
        // without change animations the row's own view is bound again
        list.itemAnimator = null
        // Height before hiding, compared again once the row is shown.
        val shown = list.row(1).height
        assertTrue(shown > 0)
        // A value change shows in the rows only after pending work runs and the list is measured
        // and laid out again.
        fun relayout() {
            LoginFlow.idle()
            list.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST)
            )
            list.layout(0, 0, 1080, 4000)
        }
        type.setValue("hide")
        relayout()
        // The hidden row stays in the list with zero height rather than being removed, so row(1)
        // still exists.
        assertEquals(0, list.row(1).height)
        type.setValue("show")
        relayout()
        // Showing the row again restores its original height.
        assertEquals(shown, list.row(1).height)
    }

    @Test
    fun switcherVetoKeepsTheValueAndRechecksTheOtherOption() {
        // onSwitch is asked about each change and a false answer vetoes it; here only 季付 is
        // refused.
        val switcher = SwitcherElement<String>("payType")
            .setOptions("月付", "季付")
            .setOptionToString { it }
            .onSwitch { it != "季付" }
        switcher.setValue("月付")
        val row = bind(switcher).row(0)
        val rb1 = row.findViewById<RadioButton>(R.id.rb1)
        val rb2 = row.findViewById<RadioButton>(R.id.rb2)
        // Options map to the buttons in order, so the second option is on rb2.
        assertEquals("季付", rb2.text.toString())
        assertTrue(rb1.isChecked)

        rb2.performClick()
        // The vetoed click keeps the value and moves the check back to rb1.
        assertEquals("月付", switcher.value)
        assertTrue(rb1.isChecked)
        assertFalse(rb2.isChecked)

        // Replacing the veto with one that allows everything lets the same click through.
        switcher.onSwitch { true }
        rb2.performClick()
        assertEquals("季付", switcher.value)
    }

    @Test
    fun switcherVetoOfBothOptionsKeepsTheValue() {
        // as on the sign form for a user allowed neither contract medium
        val switcher = SwitcherElement<String>("payType").setOptions("月付", "季付").onSwitch { false }
        switcher.setValue("月付")
        val row = bind(switcher).row(0)
        row.findViewById<RadioButton>(R.id.rb2).performClick()
        assertEquals("月付", switcher.value)
        assertTrue(row.findViewById<RadioButton>(R.id.rb1).isChecked)
    }

    /**
     * Builds a ChannelResponse whose enabled flag and type default to 0, with no messages.
     */
    private fun channel(name: String, enabled: Int = 0, type: Int = 0, messages: List<String>? = null) =
        ChannelResponse().apply {
            channelName = name
            this.enabled = enabled
            channelType = type
            this.messages = messages
        }

    @Test
    fun channelsPreselectTheFirstPermittedChannel() {
        val channels = listOf(
            channel("新签电子合同", enabled = 1),
            channel("已签纸质合同"),
            channel("闲鱼", enabled = 1, type = 15, messages = listOf("未发布"))
        )
        // contract channels follow the user's permissions, not the response's enabled flag
        val paperOnly = ChannelsElement.createInstance("channel", true, false, channels).value!!
        assertEquals(0, paperOnly.id)
        assertEquals("已签纸质合同", paperOnly.name)
        assertTrue(paperOnly.isChecked)
        assertEquals(1, ChannelsElement.createInstance("channel", true, true, channels).value!!.id)
        // other channels carry their own type and first message
        val other = ChannelsElement.createInstance("channel", false, false, channels).value!!
        assertEquals(15, other.id)
        assertEquals("未发布", other.tip)
        // no permitted channel at all: none is checked
        assertNull(ChannelsElement.createInstance("channel", false, false, channels.take(2)).value)
    }

    /**
     * Builds a bill record whose typeName is fixed to 租金, with paySource defaulting to 1.
     */
    private fun record(amount: Float, hasPay: Int, unitFee: Float, paySource: Int = 1) = RecordListBean().apply {
        this.amount = amount
        this.hasPay = hasPay
        this.unitFee = unitFee
        this.paySource = paySource
        typeName = "租金"
    }

    @Test
    fun billParticularsSignTheAmountAndShowTheUnitFee() {
        val list = bind(
            BillParticularsElement(record(1234.5f, hasPay = 2, unitFee = 0f)),
            BillParticularsElement(record(80f, hasPay = 1, unitFee = 2.5f)),
            BillParticularsElement(record(80f, hasPay = 1, unitFee = 2.5f, paySource = 3))
        )
        fun text(position: Int, id: Int) = list.row(position).findViewById<TextView>(id).text.toString()

        // hasPay 2 shows the amount as negative, and a zero unit fee shows as 一次性.
        assertEquals("-1,234.50", text(0, R.id.priceTxt))
        assertEquals("一次性", text(0, R.id.infoTxt))
        assertEquals("80.00", text(1, R.id.priceTxt))
        // A unit fee is shown per month; with paySource 3 the trailing zero is dropped, giving 2.5
        // instead of 2.50.
        assertEquals("2.50/月", text(1, R.id.infoTxt))
        assertEquals("2.5/月", text(2, R.id.infoTxt))
    }

    @Test
    fun idCardFieldDropsSymbolsAndCommitsTheTrimmedNumberOnBlur() {
        // With setExcludeEnable(true), spaces and dashes typed into the field are removed.
        val idCard = InputIdCardElement("idCard", true).setExcludeEnable(true)
        idCard.addRule(Rule.idIdentityCard(false))
        val field = bind(idCard).row(0).findViewById<EditText>(R.id.valueTxt)
        // The field does not raise the soft keyboard when it gains focus.
        assertFalse(field.showSoftInputOnFocus)

        field.setText("110105 1949-1231002X")
        assertEquals("11010519491231002X", field.text.toString())
        // typing alone stores nothing; leaving the field does
        assertEquals(null, idCard.value)
        // Losing focus commits the filtered text as the element's value, and that value then
        // passes the ID card rule.
        field.onFocusChangeListener.onFocusChange(field, false)
        assertEquals("11010519491231002X", idCard.value)
        assertTrue(idCard.isValid().isEmpty())
    }

    @Test
    fun inputRowBoundAgainReportsEachEditOnce() {
        val edits = ArrayList<String?>()
        // Records each value that onValueChange reports.
        val name = InputElement.text("name").onValueChange { edits.add(it) }
        val list = bind(name)
        // without change animations the row's own view is bound again
        list.itemAnimator = null
        // reload binds the row again, and an edit must still be reported once rather than once per
        // binding.
        name.reload()
        LoginFlow.idle()
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST)
        )
        list.layout(0, 0, 1080, 4000)
        val field = list.row(0).findViewById<EditText>(R.id.valueTxt)

        edits.clear()
        field.setText("张三")
        assertEquals(listOf("张三"), edits)
    }

    @Test
    fun houseDetailListsShowTheirRows() {
        // One image and one price with a single fee feed the four list rows below.
        val image = HouseImage().apply { imageUrl = "room.png"; labelName = "卧室" }
        val price = PriceItem().apply {
            price = 3000f
            list = listOf(FeeItem().apply { expenseItemName = "物业费"; fee = 100f })
        }
        val list = bind(
            PriceElement("月付").setValue(price),
            LabelElement<String>("room").setOptions(listOf("A01", "A02")).setOptionToString { it },
            RecyclerElement(RoomImgAdapter(mutableListOf(image))),
            HouseImageElement("houseImg").setValue(mutableListOf(image))
        )
        fun rows(position: Int, id: Int) = list.row(position).findViewById<RecyclerView>(id).childCount
        assertEquals(2, rows(0, R.id.recycler)) // rent and the fee
        // Two room options give two rows in the label's list.
        assertEquals(2, rows(1, R.id.recyclerView))
        // The adapter's single image gives one row.
        assertEquals(1, rows(2, R.id.recyclerView))
        assertEquals(2, rows(3, R.id.recycler)) // the image and the add tile
    }

    @Test
    fun feeConRuleAsksForAPositiveAmount() {
        // Minimal IdentifiableModel whose description is the fee name used in the rule's messages.
        val water = object : IdentifiableModel {
            override fun getID() = 7
            override fun getDescription() = "水费"
        }
        val rule = FeeConRule()
        // A missing amount asks for one, zero and negative amounts are rejected, and a positive
        // amount passes with null.
        assertEquals("请填写水费金额", rule.isValid(FeeCon(water, null, null)))
        assertEquals("水费需大于0", rule.isValid(FeeCon(water, null, 0f)))
        assertEquals("水费需大于0", rule.isValid(FeeCon(water, null, -5f)))
        assertNull(rule.isValid(FeeCon(water, null, 12.5f)))
    }
}
