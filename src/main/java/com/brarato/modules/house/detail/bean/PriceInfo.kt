/*
 * Holds one room's pricing as a mutable serializable bean: rent range and bounds, deposit terms,
 * advance payment, long-term price items and optional short-term pricing. Most fields start null;
 * advanceType starts at 1 and longTermRentInfoList starts as an empty list.
 */
package com.brarato.modules.house.detail.bean

import java.io.Serializable

/**
 * Implements Serializable so the object can travel whole; the nested PriceItem, PriceShort and
 * RentStartSetup types implement Serializable too.
 */
class PriceInfo : Serializable {
    /**价格id*/
    var id: Int? = null

    /**houseId*/
    var houseId: Int? = null

    /**房间id*/
    var roomId: Int? = null

    var buildingId: Int? = null
    var bizType: Int? = null

    /** 租金范围*/
    var rentRange: String? = null

    /**最小租金*/
    var minRent: Int? = null

    /**最大租金*/
    var maxRent: Int? = null

    /**1押一，3押三*/
    var depositType: Int? = null

    /**1押一，3押三*/
    var depositTypeStr: String? = null

    /**预交租*/
    var advance: Int? = null

    /**预算类型*/
    var advanceType: Int = 1

    /**状态*/
    var status: Int? = null

    /**支付时间*/
    var payTiming: String? = null


    /** 整租价格*/
    var whole: Int? = null

    /**押金*/
    var deposit: Float? = null

    /** 租住信息*/
    var longTermRentInfoList: MutableList<PriceItem> = arrayListOf()

    /**起租配置*/
    var rentStartSetup: RentStartSetup? = null

    /**是否允许短租*/
    var shortUp: Int? = null

    /**短租信息*/
    var shortTermRentInfo: PriceShort? = null
}
