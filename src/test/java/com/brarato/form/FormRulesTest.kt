/*
 * Checks the validation rules and server conversion of form elements once they are placed in a
 * Form over a RecyclerView that is never laid out. form builds the Form and loads the elements.
 * Values are then set directly on the elements and read back through isValid, isValidForm and
 * getValues. The tests cover required fields, phone and ID card checks, and how values and nulls
 * go to the server.
 */
package com.brarato.form

import androidx.recyclerview.widget.RecyclerView
import com.brarato.form.helper.Form
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.rule.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FormRulesTest {

    private fun form(vararg elements: Element<*>): Form {
        val context = RuntimeEnvironment.getApplication()
        val form = Form(context, RecyclerView(context))
        form.replaceElements(elements.toList())
        return form
    }

    @Test
    fun requiredEmptyElementShowsItsMessageUntilFilled() {
        val name = EditElement.eText("name").addRule(Rule.required("请输入姓名"))
        val note = EditElement.eText("note")
        val form = form(name, note)

        // The list holds just name's message, since note has no rules.
        assertEquals(listOf("请输入姓名"), form.isValidForm())

        name.setValue("张三")
        assertTrue(form.isValidForm().isEmpty())
    }

    @Test
    fun phoneAndIdCardRules() {
        val phone = EditElement.ePhone("phone").addRule(Rule.phone("手机号有误", false))
        val idCard = EditElement.eText("idCard").addRule(Rule.idIdentityCard(false))
        form(phone, idCard)

        phone.setValue("13800138000")
        assertTrue(phone.isValid().isEmpty())
        phone.setValue("2380013800")
        // A ten-digit number fails the phone rule and gives the message passed in.
        assertEquals(listOf("手机号有误"), phone.isValid())

        idCard.setValue("")
        // An empty ID card gives the rule's own prompt rather than the format error.
        assertEquals(listOf("请输入身份证号码"), idCard.isValid())
        // 18 digits whose last one is the MOD 11-2 check digit (here X)
        idCard.setValue("11010519491231002X")
        assertTrue(idCard.isValid().isEmpty())
        // same number, wrong check digit
        idCard.setValue("110105194912310021")
        assertEquals(listOf("您输入的身份证号有误，请核对后重新输入"), idCard.isValid())
        // no 30 February
        idCard.setValue("110105194902300021")
        // An impossible birth date gives the same error as a wrong check digit.
        assertEquals(listOf("您输入的身份证号有误，请核对后重新输入"), idCard.isValid())
        // old 15-digit number with a valid birth date
        idCard.setValue("110105491231002")
        assertTrue(idCard.isValid().isEmpty())
    }

    @Test
    fun valuesAreConvertedForTheServer() {
        val rent = EditElement.eFloat("rent")
        rent.setValue(1200.50f)
        val room = EditElement.eText("room")
            .setValueToServer { hashMapOf<String, Any?>("roomName" to it.value, "roomId" to null) as HashMap<String, Any> }
        room.setValue("A101")
        val empty = EditElement.eText("remark")
        val form = form(rent, room, empty)

        assertEquals("1200.5", rent.displayValue)
        // getValues leaves out null entries, so remark and roomId are missing, and it sends the
        // float as it is while displayValue drops the trailing zero.
        assertEquals(mapOf("rent" to 1200.50f, "roomName" to "A101"), form.getValues(false))
        assertNull(form.getValuesWithNull(false)["remark"])
        // getValuesWithNull keeps null entries, including those that come from a custom converter.
        assertTrue(form.getValuesWithNull(false).containsKey("roomId"))
    }
}
