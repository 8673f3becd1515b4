package com.brarato.modules.reserve.bean

/**
 * 签约相关信息
 */
data class ReserveResponse(
    /**房源地址*/
    val aptAddress: String,
    /**业务类型*/
    val bizType: Int,
    /**业务类型名称*/
    val bizTypeDes: String,
    /**是否可取消*/
    val cancelFlag: Int,
    /**城市id*/
    val cityId: Int,
    /**公司id*/
    val companyId: Int,
    /**租约类型*/
    val conType: Int,
    /**租约类型名称*/
    val conTypeDes: String,
    /**合约id*/
    val contractId: Int,
    /**合约编号*/
    val contractNum: String,
    /**删除状态*/
    val deleteFlag: Int,
    /**押金*/
    val deposit: Float,
    /**房源名称*/
    val estateName: String,
    /**租客姓名*/
    val firstName: String,
    /**详细地址*/
    val fullAddress: String,
    /**房源id*/
    val houseId: Int,
    /**编号*/
    val houseNo: String,
    /**身份证件号*/
    val idNum: String,
    /**手机号*/
    val mobilePhone: String,
    /**收款信息*/
    val paid: Float,
    /**付款类型*/
    val paidType: Int,
    /**付款周期*/
    val paymentCycle: Int,
    /**签约状态*/
    val preConcertStatus: Int,
    /**签约状态描述*/
    val preConcertStatusDes: String,
    /**记录日期*/
    val recordDate: String,
    /**记录id*/
    val recordId: Int,
    /**记录人id*/
    val recordUserId: Int,
    /**记录人姓名*/
    val recordUserName: String,
    /**备注*/
    val remark: String,
    /**起租日期文案*/
    val rentDate: String,
    /**到期日期*/
    val rentEnd: String,
    /**租金*/
    val rentPrice: Float,
    /**起租日期*/
    val rentStart: String,
    /**预登保状态*/
    val reserveFlag: Int,
    /**剩余*/
    val restRentDate: String,
    /**是否可重新发起签约*/
    val retryFlag: Int,
    /**房间id*/
    val roomId: Int,
    /**签约标识*/
    val signFlag: Int,
    /**签约类型*/
    val typeId: Int,
    /**签约时间*/
    val signTime: String? = null,
    /**失败时间*/
    val failTimeStr: Int?,

    )
