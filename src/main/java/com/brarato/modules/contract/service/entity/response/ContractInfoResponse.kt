/*
 * Holds one contract record as a serializable value with no behaviour of its own. Three fields
 * come through the constructor and the rest are declared in the body with defaults. Most body
 * fields have a private setter, so other code can read them but not assign them. A few are public
 * var, and several are val typed Any that default to an empty string or to a chained 0.
 */
package com.brarato.modules.contract.service.entity.response

import java.io.Serializable

/**
 * Because this is a data class, only actionStatus, firstName and actionStatusStr feed equals,
 * hashCode, copy and toString, so two instances that differ only in body fields compare equal, and
 * copy resets every body field to its default.
 */
data class ContractInfoResponse(
    var actionStatus: Int = 0,//状态：0 准备入住  1  当前入住  2 结束入住  3 续住
    var firstName: String = "",
    var actionStatusStr: String
) : Serializable {
    /**
     * With a private set, this field and each one declared the same way is read-only to code
     * outside the class.
     */
    var advance: Int = 0
        private set
    var advanceType: Int = 0
        private set
    var billType: Int = 0//-1 行内转接账  0 转接账  1 POS 2 网银 3 微信 4 支付宝 5 本人账户  6业主账户 7 租客账户 8 系统生成
        private set
    var binding: Int = 0
        private set
    var bizType: Int = 0
        private set
    var btnBinding: Int = 0
        private set
    var btnBolt: Int = 0
        private set
    var btnChangeHouse: Int = 0
        private set
    var btnCheckout: Int = 0
        private set
    var btnCreate: Int = 0
        private set
    var btnDel: Int = 0
        private set
    var btnPre: Int = 0
        private set
    var btnRenew: Int = 0
        private set
    var btnReset: Int = 0
        private set
    var btnRestEnd: Int = 0
        private set
    var btnView: Int = 0
        private set
    var buildingId: Int = 0
        private set
    var companyId: Int = 0
        private set
    var conRentEndMill: Long = 0
        private set
    var conType: Int = 0
        private set
    var constate: Int = 0
        private set
    /**
     * contractId has a public setter, as do rentEnd, rentStart and actSginTime, so callers may
     * change these after construction.
     */
    var contractId: Int = 0
    /**
     * Fields typed Any default to an empty string, so readers must check the runtime type before
     * use. Under Java serialization, whatever they hold must itself be Serializable or writing the
     * object fails.
     */
    val contractImages: Any = ""
    val contractNum: String = ""
    var createUserId: Int = 0
        private set
    val updateUserId: Any = 0
    /**
     * createTime starts as the value of updateUserId, a boxed 0, and relies on updateUserId being
     * declared above it.
     */
    val createTime: Any = updateUserId
    var cycleType: Int = 0
        private set
    var deductType: Int = 0//0 其他 1抵扣月租 2 抵扣租金
        private set
    var deposit: Float = 0f
        private set
    var depositType: Int = 0
        private set
    val diffDay: String = ""
    var electronic: Int = 0
        private set
    val fmSignList: Any = ""
    var estateId: Int = 0
        private set
    val feeCon: String = ""
    var fee: Float = 0f//金额
        private set
    var feeType: Int = 0//费用类型 负数：减免费用；正数：额外增加费用
        private set
    var flId: Int = 0
        private set
    var flatmateId: Int = 0
        private set
    var fmCount: Int = 0
        private set
    var freeFront: Int = 0
        private set
    var freeRentType: Int = 0
        private set
    var houseId: Int = 0
        private set
    var id: Int = 0
        private set
    var imageCount: Int = 0
        private set
    var monthly: Int = 0
        private set
    var overed: Int = 0
        private set
    var paid: Float = 0f
        private set
    var paidType: Int = 0
        private set
    var parentId: Int = 0
        private set
    val preing: Any = ""
    val reseting: Any = ""
    var paymentCycle: Int = 0
        private set
    var price: Float = 0f
        private set
    var receType: Int = 0
        private set
    var refunding: Int = 0
        private set
    var renewStatus: Int = 0
        private set
    var rentConType: Int = 0
        private set
    /**
     * rentEnd is the only nullable field and defaults to null, while rentStart defaults to an
     * empty string.
     */
    var rentEnd: String? = null
    var rentEndMill: Long = 0
        private set
    var rentStart: String = ""
    var rentStartMill: Long = 0
        private set
    var rentType: Int = 0
        private set
    val remark: String = ""
    var roomId: Int = 0
        private set
    var scattType: Int = 0
        private set
    var scattMergeType: Int = 0
        private set
    var segmentRentAlgorithm: Int = 0
        private set
    var sginUserId: Int = 0
        private set
    val sginTime: String = ""
    var actSginTime: String = ""
    var status: Int = 0
        private set
    var tagId: Int = 0
        private set
    var unrentStatus: Int = 0
        private set
    /**
     * updateTime copies createTime, and yearCount below copies updateTime, so all three start as 0
     * rather than an empty string.
     */
    val updateTime: Any = createTime
    val roomItems: String = ""
    val yearCount: Any = updateTime
    val yearPrice: String = ""
    var yearType: Int = 0
        private set
    var yearValue: Int = 0
        private set
    val yearSubCon: Any = ""
    val conRentEnd: String = ""
    val scattCon: Any = ""
    val reserveTime: Any = ""
    val depositCon: String = ""
    val certifsImages:Any=""
    val freeRent:Any=""

    val proofImages:Any=""
    val livingCost: String = ""
    val addressFull: String = ""//房间地址
    val mobilePhone:String=""//租客联系方式
}
