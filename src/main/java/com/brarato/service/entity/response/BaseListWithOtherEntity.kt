/*
 * Paged list response whose counters default to zero, while data, otherData and searchKey may be
 * null.
 */
package com.brarato.service.entity.response

class BaseListWithOtherEntity<T>(
    val pageNum: Int = 0,
    val pageSize: Int = 0,
    val offset: Int = 0,
    val limit: Int = 0,
    val count: Int = 0,
    val pageTotal: Int = 0,
    val totalAmount: Int = 0,
    val searchKey: String?,
    val data: List<T>? = null,
    val otherData: List<Int>? = null
)
