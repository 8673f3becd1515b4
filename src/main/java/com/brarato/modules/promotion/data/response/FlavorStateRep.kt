package com.brarato.modules.promotion.data.response

// 品牌列表数据
data class FlavorStateRep(
    val cityArea: String?,  // 城市地区
    val companyId: Int,     // 公司 ID
    val id: Int,            // ID
    val name: String?,      // 名称
    val reserveCloumn: String?,     // 保留列
    val status: Int,        // 状态
    val type: Int          // 类型
)
