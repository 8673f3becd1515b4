package com.brarato.enumpackage;

import java.io.Serializable;

/**
 * Ordinals must stay in this order: the codes 0 to 5 are the declaration positions.
 */
public enum SearchTypeEnum implements Serializable {
    //0为默认即不选中，1为签约租客，2为签约房东，3房源，4空房间，5楼宇
    NULL,
    //签约租客
    CONTRACT_RENTER,
    //签约房东
    CONTRACT_HOUSE_OWNER,
    //房源
    RESOURCE_HOUSE,
    //空房间
    RESOURCE_ROOM,
    //楼宇
    RESOURCE_BUILDING,
    //设备 (older search screen ui.activity.SearchActivity)
    SEARCH_DEVICE,
    //抄表
    SEARCH_METER_RECORDER;
}
