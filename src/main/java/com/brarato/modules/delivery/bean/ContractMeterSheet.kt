/*
 * Carries a contract's delivery record and turns it into a MeterSheet by converting it through
 * JSON.
 */
package com.brarato.modules.delivery.bean

import com.google.gson.Gson
import com.brarato.ext.toJsonObject
import com.brarato.ext.toJsonString

data class ContractMeterSheet(
    val houseId: Int,
    val houseNo: String,
    val roomId: Int,
    val bizType: Int,
    val id: Int, // 合同ID
    val estateName: String, // 小区名
    val addressFull: String, // 完整地址
    val billType: Int,
    val contractNum: String, // 合同号
    val deliveryDateTime: Long, // 交割时间
    val deliveryDate: String?, // 交割时间
    val deliveryStatus: Int,
    val deliveryStatusStr: String,
    val deliveryTime: String,
    val firstName: String, // 客户称谓
    val mobilePhone: String, // 租客手机号码
    val rentStart: String, // 起租日期
    val conRentEnd: String, // 结束日期
    val status: Int,
    val statusStr: String,
) {

    /**
     * Serializes this object to a JSON object and adds createTime from deliveryDateTime and
     * contractId from id. Gson then maps the result onto MeterSheet, so only matching field names
     * carry over.
     */
    fun convert(): MeterSheet {
        return Gson().fromJson(this.toJsonObject().apply {
            addProperty("createTime", deliveryDateTime)
            addProperty("contractId", id)
        }.toJsonString(), MeterSheet::class.java)
    }
}
