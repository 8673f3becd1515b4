/*
 * Holds a serializable record of one listing's details and turns selected fields into ordered
 * label/value pairs for display. Each public builder creates a fresh mutable list, so callers may
 * change it without touching the record. Every value passes through getField, which replaces null
 * or empty text with a dash.
 */
package com.brarato.modules.house.detail.bean

import java.io.Serializable

/**
 * 房源详情
 */
data class HouseInfo(
    var houseId: Int, //房源ID
    var houseNo: String?, //房源编号
    var bathRooms: Int?, //卫生间数量
    var bedRooms: Int?, //房间数量
    var livingRooms: Int?, //厅数量
    var decorate: String, //装修情况
    var decorateStatus: Int, //装修状况
    var departmentId: Int?, //房源所属部门
    var liableUserId: Int?, //房源负责人userID
    var departmentName: String?,
    var departmentRouter: String?,
    var desc: String?, //房源描述
    var housingType: String?,
    var styleId: Int?,
    var housingTypeName: String?, //户型
    var lendHouseUserId: Int, //出租人
    var lendHouseUserName: String?,
    var phone: String?,
    var orientation: Int?, //房源朝向
    var orientationStr: String?,
    var peopleNum: Int?, //居住人口
    var roomNum: Int?, //几号房间
    var roomType: Int?,
    var roomTypeStr: String?,
    var space: String?, //面积
    var spaceBd: Float?,
    var amenities: Facilities?, //房源设施
    var specials: Special?, //房源特色
    var nowFloor: String?, //当前楼层
    var floor: String?, //楼层
    var totalFloor: String?, //楼层总数
    var houseSerialNo: String?,
    var notes: String? //备注
) : Serializable {
    /**
     * Returns layout, area, floor and bedroom count, in that order. A null bedRooms stays null
     * through the safe call and shows as "-", while 0 shows as "0".
     */
    fun getRoomInfo(): MutableList<Pair<String, String>> {
        val roomData = mutableListOf<Pair<String, String>>()
        roomData.add("户型" to getField(housingType))
        roomData.add("面积" to getField(space))
        roomData.add("楼层" to getField(floor))
        roomData.add("房间数量" to getField(bedRooms?.toString()))
        return roomData
    }

    fun getAptInfo(): MutableList<Pair<String, String>> {
        val aptData = mutableListOf<Pair<String, String>>()
        aptData.add("户型" to getField(housingType))
        aptData.add("面积" to getField(space))
        aptData.add("朝向" to getField(orientationStr))
        aptData.add("楼层" to getField(floor))
        aptData.add("居住人数" to getField(peopleNum?.toString()))
        return aptData
    }

    /**
     * Builds the same five pairs in the same order as getAptInfo, so a change to one does not
     * reach the other.
     */
    fun getBldInfo(): MutableList<Pair<String, String>> {
        val aptData = mutableListOf<Pair<String, String>>()
        aptData.add("户型" to getField(housingType))
        aptData.add("面积" to getField(space))
        aptData.add("朝向" to getField(orientationStr))
        aptData.add("楼层" to getField(floor))
        aptData.add("居住人数" to getField(peopleNum?.toString()))
        return aptData
    }

    /**
     * For example, null or "" gives "-", while " " is returned unchanged because blank text is not
     * empty.
     */
    private fun getField(field: String?): String {
        if (field.isNullOrEmpty()) {
            return "-"
        }
        return field
    }
}
