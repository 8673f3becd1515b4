/*
 * Holds one contract approval record as an immutable value. Every field is a read-only, non-null
 * property set once through the constructor, and as a data class it gets equality, hashing, copy
 * and toString from those properties.
 */
package com.brarato.modules.approval.service.entity.response

/**
 * Only contractId has a default, so callers may leave it out and get 0; every other argument must
 * be given.
 */
data class ContractApprovalResponse(
    val actSginTime: String,
    val addressFull: String,
    val advance: Int,
    val advanceType: Int,
    val building: String,
    val cell: String, //单元
    val createTime: Long,
    val createTimeStr: String,
    val createUserName: String, //创建者姓名
    val diffDay: String,
    val estateName: String,
    val firstName: String,
    val id: Int,
    val mobilePhone: String,
    val paymentCycle: Int,
    val price: Float, //租金
    val propertyPriceStr: String, //合同 物业费
    val rentStart: String,
    val rentEnd: String,
    val reviewTime: Long,
    val reviewTimeStr: String,
    val reviewUserName: String, //审核人姓名
    val room: String, //房号
    val serialNum: String,
    val sginUserName: String, //签署主体名称
    val status: Int,
    val yearSubCon: String,
    val yearType: Int,
    val yearValue: Float,
    val depositCon: String,
    val photoUrl: String, //合同图片
    val photoUrlFull: String,
    val contractId: Int = 0
) {
}
