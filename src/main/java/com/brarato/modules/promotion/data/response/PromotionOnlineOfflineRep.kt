package com.brarato.modules.promotion.data.response

/**
 *分销上架列表
 */
data class PromotionOnlineOfflineRep(
    //1：上架成功 2：上架失败 3：部分上架成功 4:待上架 5：待下架 6：撤回
    var xianyuState: Int?,
    var lianjiaState: Int?,
    var jingdongState: Int?,
    var tappState: Int?,
    var tappAgentState: Int?,
    val bizType: Int, //1:整租 2:公寓 3:合租
    val houseId: Int?,  //房源或楼盘的id
    val roomId: Int?, //公寓或住宅时，无意义，值为0
    val buildingId: Int?, //所属楼盘的id
    val uncompletedItem: String?, //上架失败：失败原因 ，部分上架成功：未完善渠道名字列表
    var failedReason: String?, //上架失败原因
    val addressFull: String?, //地址
    val houseInfoStr: String?, //户型-面积-装修程度
    val thumbnail: String?,  //图片
    val decorate: Int?,
    val houseStatus: Int?,
    val vacantDays: Int?,  //空置天数
    val commissionValue: Float?, //成交佣金（单位:元）
    var channelType: Int?
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it: items
     * differing only in selection compare equal, and copy() resets it to false.
     */
    var isCheck: Boolean = false //是否选中 (前端用字段)
}
