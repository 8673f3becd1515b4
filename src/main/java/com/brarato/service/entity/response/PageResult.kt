package com.brarato.service.entity.response

/**
 * 通用分页返回结果
 */
data class PageResult<T>(
    val fetchTime: Int,
    val limit: Int,
    val offset: Int,
    val pageNum: Int,
    val pageSize: Int,
    val pageTotal: Int,
    val searchKey: String,
    val totalAmount: Int,
    val totalSum: Int,
    val count: Int,
    val parameter: Int,
    val data: List<T>? = ArrayList()
)
