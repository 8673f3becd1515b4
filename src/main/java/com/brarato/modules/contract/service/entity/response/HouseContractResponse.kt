package com.brarato.modules.contract.service.entity.response

/**
 *
 * @description 合同列表
 *
 */
class HouseContractResponse(
    val actionStatus: Int,
    val actionStatusStr: String,
    val billType: Int,
    val bizType: Int,
    val conRentEnd: String,
    val conType: Int,
    val constate: Int,
    val contractId: Int,
    val firstName: String,
    val houseId: Int,
    val idNum: String,
    val mobilePhone: String,
    val onlineContractId: Int,
    val onlineStatus: Int,
    val paid: Float,
    val paymentCycle: Int,
    val photoUrl: String,
    val photoUrlFull: String,
    val price: Float,
    val rentEnd: String,
    val rentStart: String,
    val rentType: Int,
    val reviewContractId: Int,
    val reviewStatus: Int,
    val roomId: Int,
    val status: Int
)
