/*
 * Groups string constants for the house listing form in a companion object, so they read as
 * HouseConstant.NAME without an instance. Because they are const val, the values are inlined at
 * compile time wherever they are used. Most values are short keys such as "price" or "room". A
 * few, such as ELEMENT_BUSINESS, ELEMENT_ADDRESS and ELEMENT_FLOOR, equal their own names.
 */
package com.brarato.ui.form.constant

class HouseConstant {

    companion object {
        //房源
        const val ELEMENT_ESTATE_NAME = "estate"
        const val ELEMENT_BUILDING = "building"
        const val ELEMENT_BUILDING_CELL = "cell"
        const val ELEMENT_HOUSE_CELL = "cell"
        const val ELEMENT_FLAT_NAME = "flatname"
        const val ELEMENT_SERIAL_NUM = "serialNum"
        const val ELEMENT_PRICE = "price"
        const val ELEMENT_HOUSE_ROOM = "room"
        const val ELEMENT_ROOM_TYPE = "roomType"
        const val ELEMENT_ORIENTATION = "orientation"
        const val ELEMENT_FEE_TYPE = "feeType"
        const val ELEMENT_DESCRIPTION = "description"
        const val ELEMENT_TIP = "tip"
        const val ELEMENT_SPACE = "space"
        const val ELEMENT_IMAGES = "images"
        const val ELEMENT_AMENITIES = "amenities"
        const val ELEMENT_POST_EMPLOYEE = "lendHouseUserId"//经纪人
        const val ELEMENT_POST_LIABLEUSERID = "liableUserId"//租管
        const val ELEMENT_CITY = "cityId"//城市

        const val ELEMENT_BUSINESS = "ELEMENT_BUSINESS"
        const val ELEMENT_ADDRESS = "ELEMENT_ADDRESS"

        const val ELEMENT_CUSTOMIZED_TITLE = "customizedTitle"//自定义标题

        const val ELEMENT_ROOM_ADDRESS = "address"//房间的地址

        const val ELEMENT_SPECIALS = "specials"

        //房源配置
        const val ELEMENT_STYLE_LIST = "styleList"
        //房源订单 付款方式
        const val ELEMENT_PAY_TYPE = "pay_type"

        const val ELEMENT_FLOOR = "ELEMENT_FLOOR"

        //房源订单付款方式，固定其他费用
        const val ELEMENT_OTHER_PRICE_FIXED = "other_price_fixed"

        //房源订单付款方式，比例其他费用
        const val ELEMENT_OTHER_PRICE_PROPORTION = "other_price_proportion"
    }
}
