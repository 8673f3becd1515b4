/*
 * Holds one flatmate's record tied to a contract, house and room, with identity, contact and audit
 * fields; fields typed Any accept any value, so readers must cast them before use.
 */
package com.brarato.modules.contract.service.entity.response

/**
 * No parameter has a default, so every field must be given when an instance is built.
 */
data class Flatmate(
    val id: Int,
    val sign: Int,
    val contractId: Int,
    val houseId: Int,
    val roomId: Int,
    val bizType: Int,
    val photoUrl: String,
    val firstName: String,
    val lastName: Any,
    val fullName: Any,
    val idNum: String,
    val gender: Int,
    val email: Any,
    val wechat: Any,
    val qq: Any,
    val mobilePhone: String,
    val occupation: Int,//职业
    val country: Int, //国籍
    val status: Any,
    val createUserId: Int,
    val company: Any,
    val birthday: Any,
    val subscribe: Any,
    val updateUserId: Any,
    val createTime: Long,
    val updateTime: Long,
    val remark: Any,
    val guId: String,
    val userId: Any,
    val companyId: Int,
    val telephoneCode: String,
    val idNumType: Int, //证件类型码值
    val imageCount: Int,
    val certificateCode: Int,
)
