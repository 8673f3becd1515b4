package com.brarato.modules.filtermenu.data.bean

/**
 * 合同时间筛选: 时间类型, 开始日期, 结束日期
 */
class ContractSource(
    var dateType: Int? = null,
    var startDate: String? = null,
    var endDate: String? = null,
)
