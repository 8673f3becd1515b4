package com.brarato.app.enumpackage;

/**
 * Which rental kinds (合租 / 整租 / 独栋) the estate-list title popup PopTenementType offers,
 * chosen from the house counts (BaseEstateListPresent); SHOW_TYPE_NULL offers all three.
 */
public enum BizTypeShowEnum {
    SHOW_TYPE_NULL,
    SHOW_TYPE_ALL,
    SHOW_TYPE_APT_ROOM,
    SHOW_TYPE_APT_BUILDING,
    SHOW_TYPE_ROOM_BUILDING,
    SHOW_TYPE_ROOM,
    SHOW_TYPE_APT,
    SHOW_TYPE_BUILDING
}
