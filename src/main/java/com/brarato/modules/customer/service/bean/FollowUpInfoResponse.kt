package com.brarato.modules.customer.service.bean

/**
 * Unlike CustomerInfo this is not Serializable, so it cannot be Java-serialized as is.
 */
data class FollowUpInfoResponse(
    val id: Int, //ID
    val tfpId: Int, //接口
    val actionType: Int, //跟进动作 1拜访客户 2接到预约 3提交房源(租) 4提交房源(售) 5打印合同(租) 6打印合同(售) 7房源托管 8信息真实性提交
    val trackUserId: Int, //跟进联系人
    val trackTime: Long, //跟进时间戳
    val comment: String, //备注
    val postName: String, //名称 职位
    val lastTrackUserName: String, //跟进人
    val trackDateFormat: String, //日期
    val actionFormat: String //跟进动作
)
