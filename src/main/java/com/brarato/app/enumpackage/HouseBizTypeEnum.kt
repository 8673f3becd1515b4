package com.brarato.app.enumpackage

//房源类型
enum class HouseBizTypeEnum(var typeId: Int) {
    /**
     * typeId starts at 1 and differs from ordinal by one, so compare typeId.
     */
    HOUSE(1),//整租
    ROOM(2),//合租
    BUILDING(3) //独栋

}
