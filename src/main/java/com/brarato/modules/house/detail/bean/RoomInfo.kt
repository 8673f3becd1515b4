/*
 * Describes one room and derives label and value pairs for display. The roomInfo getter builds a
 * new list on each read, and the private getField extension replaces null or empty text fields
 * with a dash.
 */
package com.brarato.modules.house.detail.bean

import java.io.Serializable

data class RoomInfo(
    var roomId: Int,
    var houseId: Int,
    var desc: String?,
    var orientation: Int?,
    var orientationStr: String?,
    var peopleNum: Int?,
    var roomType: Int?,
    var roomTypeStr: String?,
    var serialNum: String?,
    var space: String?,
    var spaceBd: Float?,
    var amenities: Facilities?,
    var specials: Special?,
    var status: String,
    var decorateStatus: Int,
) : Serializable {

    val roomInfo: List<Pair<String, String>>
        get() = mutableListOf<Pair<String, String>>().apply {
            add("房间名" to serialNum.getField())
            add("面积" to space.getField())
            add("类型" to roomTypeStr.getField())
            add("朝向" to orientationStr.getField())
            // peopleNum is an Int? and goes through string interpolation rather than getField, so
            // a null count appears as the text null.
            add("可住人数" to "$peopleNum")
        }

    /**
     * Returns - for null or empty input, so a space of "" shows -; a blank string such as " "
     * passes through unchanged.
     */
    private fun String?.getField(): String {
        return if (this.isNullOrEmpty()) "-" else this
    }
}
