/*
 * Data class pairing an estateId with two separate counts, cnt and count.
 */
package com.brarato.modules.house.service.entity.response

data class HouseGroupCountRep(
        /** 计数 */
        val cnt: Int,
        /** 计数 */
        val count: Int,
        val estateId: Int
)
