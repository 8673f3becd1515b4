/*
 * Builds the room-item form and installs it into the given Form. It reads the user's setting items
 * from UserManager and feeds them into a three-level picker whose lower levels follow the upper
 * selection. It then adds a condition switch, a header and a remark text area. When isEditable is
 * false, the picker, switch and text area are disabled. Nothing is shown until replaceElements at
 * the end.
 */
package com.brarato.ui.form.create

import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.SwitchElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TriplePickerElement
import com.brarato.form.rule.Rule
import com.brarato.service.entity.response.SettingItem
import com.brarato.common.UserManager
import com.brarato.ui.form.create.CreateRoomItemForm.ElementTagConstants.Companion.ELEMENT_REMARK
import com.brarato.ui.form.create.CreateRoomItemForm.ElementTagConstants.Companion.ELEMENT_TYPE
import com.brarato.ui.form.create.CreateRoomItemForm.ElementTagConstants.Companion.ELEMENT_WAY

class CreateRoomItemForm {
    /**
     * String tags that identify each element; the switch uses its tag as the key of the value it
     * sends to the server.
     */
    class ElementTagConstants {
        companion object {
            const val ELEMENT_TYPE = "TYPE"
            const val ELEMENT_WAY = "way"
            const val ELEMENT_REMARK = "remark"
            const val ELEMENT_COUNT = "count"
        }
    }

    companion object {
        /**
         * Call this again to rebuild the form, because it replaces the whole element list rather
         * than appending to it.
         */
        fun create(form: Form, isEditable: Boolean) {
            val elements = arrayListOf<Element<*>>()
            val userManager = UserManager.getInstance()

            // The initial centre and right data are read at index 0, so this list and its first
            // category's sub-list must be non-empty.
            val roomItem: List<SettingItem> = userManager.getSettingItems()
            // Three-level picker: item category, sub-category, item
            elements.add(
                TriplePickerElement.createInstance<SettingItem, SettingItem.ChListBeanX, SettingItem.ChListBeanX.ChListBean>(ELEMENT_TYPE, roomItem)
                    .setCenterData(roomItem[0].chList)
                    .setRightData(roomItem[0].chList[0].chList)
                    .setLeftOptionToString { it.name }
                    .setCenterOptionToString { it.name }
                    .setRightOptionToString { it.name }
                    .onLeftSelected {
                        // A new left choice reloads the centre list from that category; the picker
                        // then fires onCenterSelected, which reloads the right list as well.
                        it.setCenterData(it.leftValue!!.chList)
                    }
                    .onCenterSelected {
                        // The right column is filled from the chosen sub-category's children.
                        it.setRightData(it.centerValue!!.chList)
                    }
                    .setDisplayValue { "${it.l.name}${it.c.name}/${it.r.name}" }
                    .addRule(Rule.required("请选择物品"))
                    .disable(!isEditable)
                    .setTitle("物品")
            )

            // The switch defaults to on and is sent as 1 when on, and as 0 when off or null.
            elements.add(
                SwitchElement
                    .newInstance(ELEMENT_WAY).setTitle("是否完好").setValue(true)
                    .disable(!isEditable)
                    .setValueToServer { hashMapOf<String, Any>(it.tag to if (it.value == true) 1 else 0) }
            )

            elements.add(Header.common<Any>("描述"))

            elements.add(
                TextAreaElement.createInstance(ELEMENT_REMARK)
                    .setHint("选填")
                    .disable(!isEditable)

            )

            // The elements appear in the order they were added.
            form.replaceElements(elements)
        }


    }

}
