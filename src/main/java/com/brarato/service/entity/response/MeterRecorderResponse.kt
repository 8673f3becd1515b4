package com.brarato.service.entity.response

/**
 * 水电燃抄表记录
 *
 * @param id 抄表记录ID
 * @param houseId 房源ID
 * @param roomId 房间ID
 * @param companyId 公司ID
 * @param bizType 业务类型
 * @param commonType 账单公摊类型
 * @param flatmateId 室友ID
 * @param contractId 合同ID
 * @param currDate 此次抄表日期
 * @param preDate 上次抄表日期
 * @param scale 此次刻度
 * @param scaleDiff 此次刻度差
 * @param typeId 抄表类型
 * @param costHouseId 数据费用房源ID
 * @param costTypeId 数据费用ID
 * @param typeName 抄表类型
 * @param unitPrice 单位单价
 * @param unit 单位
 * @param payment 费用_水电费
 * @param leftPayment 剩余水电费
 * @param status 状态
 * @param distStatus 分摊状态
 * @param firstRecord 造历史账
 * @param lastTime last_time
 * @param deadLine 结束日期
 * @param description 描述
 * @param createUserId 创建人
 * @param updateUserId 更新人
 * @param createTime 创建时间
 * @param updateTime 更新时间
 */
data class MeterRecorderResponse(
    val id: Int,
    val houseId: Int,
    val roomId: Int,
    val companyId: Int,
    val bizType: Int,
    val commonType: Int,
    val flatmateId: Int,
    val contractId: Int,
    val currDate: String,
    val preDate: String,
    val scale: Double,
    val scaleDiff: Double,
    val typeId: Int,
    val costHouseId: Int,
    val costTypeId: Int,
    val typeName: String,
    val unitPrice: Float,
    val unit: String,
    val payment: Double,
    val leftPayment: Double,
    val parentId: Int,
    val status: Int,
    val distStatus: Int,
    val firstRecord: Int,
    val lastTime: Int,
    val deadLine: String,
    val description: Any,
    val createUserId: Int,
    val updateUserId: Any,
    val createTime: Long,
    val updateTime: Any
)
