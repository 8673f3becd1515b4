/*
 * Builds the bedroom-count multi-select filter element, showing the labels and sending the
 * selected counts to the server under the tag.
 */
package com.brarato.modules.filtermenu.ui.form.element

import com.brarato.form.model.Element
import com.brarato.modules.filtermenu.ui.form.element.base.FilterMultiElement

object FilterMultiElements {

    fun createBedRoomMultiElement(tag: String = "bedRooms", titleName: String = "居室", isRoom: Boolean = false): Element<*> =
        FilterMultiElement.createInstance<Pair<Int, String>>(tag)
            .setTitleName(titleName)
            .setOptions(
                if (isRoom)
                    listOf(2 to "2居", 3 to "3居", 4 to "4居", 19 to "5居+")
                else
                    listOf(1 to "1居", 2 to "2居", 3 to "3居", 18 to "4居+")
            ).setOptionToString {
                it.second
            }.setValueToServer {
                // Selected pairs become their numbers joined by ", ", so picks of 1 and 18 give
                // "1, 18"; a null value gives null.
                hashMapOf(it.tag to it.value?.map { it.first }?.joinToString())
            }
}
