/*
 * Serializable permission result whose discountType defaults to 0, the no-permission case, and
 * which carries a nullable list of codes.
 */
package com.brarato.service.entity.response

import java.io.Serializable

data class PermissionResponse(
    /**
     * 0：无权限
     * 1：没有折扣权限，只有固定金额，百分比，按单金额
     * 2：有折扣权限，有四种折扣类型
     */
    val discountType: Int = 0,
    val codeList: List<String>?
) : Serializable
