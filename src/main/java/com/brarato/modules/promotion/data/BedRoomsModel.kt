/*
 * Keeps the bedroom filter's options in step with the bizType in a request map, and remembers the
 * last bizType between calls.
 */
package com.brarato.modules.promotion.data

import com.brarato.form.model.Element
import com.brarato.modules.filtermenu.ui.form.element.base.FilterMultiElement

class BedRoomsModel {
    private var mBizType: Int? = null

    /**
     * Rebuilds the bedRooms options only when bizType has changed since the last call. It then
     * runs callback and only after that stores the new bizType, so callback runs while the old
     * value is still held.
     */
    fun revert(
        moreElements: ArrayList<Element<*>>,
        requestMap: MutableMap<String, Any>,
        callback: () -> Unit
    ) {
        val bedRooms = moreElements.filter { it.tag == "bedRooms" }
        // On the first call mBizType is null, so a present bizType counts as a change, while a map
        // with no bizType does not.
        if (bedRooms.isNotEmpty() && requestMap["bizType"] != mBizType) {
            val element = bedRooms.first() as FilterMultiElement<Pair<Int, String>>
            //切换了推广类型, 房型刷新
            if (requestMap["bizType"] == 2) {
                element.setOptions(
                    mutableListOf(
                        2 to "2居",
                        3 to "3居",
                        4 to "4居",
                        19 to "5居+"
                    )
                ).resetChoice()
                // The old choice is also removed from the request, so the request carries no
                // choice made under the previous options.
                requestMap.remove("bedRooms")
            } else {
                element.setOptions(
                    mutableListOf(
                        1 to "1居",
                        2 to "2居",
                        3 to "3居",
                        18 to "4居+"
                    )
                ).resetChoice()
                requestMap.remove("bedRooms")
            }
        }
        callback()
        // For example, two calls with bizType 2: the first refreshes the options (null vs 2), and
        // the second leaves the options and the choice untouched.
        mBizType = requestMap["bizType"] as Int?
    }
}
