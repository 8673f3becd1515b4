package com.brarato.service.entity.response

import java.io.Serializable

/**
 * @description: 部门级别
 */
data class DepartLevel(
    val id: String,
    val originId: String,
    val parentId: String,
    val name: String,
    val leafFlag: Int,
    val reserve1: String,
    val reserve2: String,
    var isChoice: Boolean
) : Serializable
