/*
 * Holds one immutable wallet trade record. It is Serializable, so it can travel through Java
 * serialization.
 */
package com.brarato.modules.wallet.service.enity.response

import java.io.Serializable

/**
 * The Int codes tradeType, tradeItemType and paySubChannel each pair with a String field ending in
 * Str. The amounts are Float values, and no field is nullable.
 */
data class TradeResponse(val tradeTime: String,  //交易时间
                         val tradeType: Int,  //交易方式
                         val tradeBal: Float,   //交易金额
                         val totalBal: Float,    //可用金额
                         val address: String,  //房屋地址
                         val name: String,  // 入账方
                         val tradeItemType: Int,  //交易类型
                         val fee: Float,  // 服务费
                         val payAmount: Float,  //实际金额
                         val paySubChannel: Int,  //渠道
                         val orderNo: String,   //订单编号
                         val tradeItemTypeStr: String,
                         val paySubChannelStr: String,
                         val tradeTypeStr: String,
                         val incomeFlag: Int) : Serializable {
}
