/*
 * One priced entry between from and to, with each type code paired with its display text.
 */
package com.brarato.modules.contract.service.entity.response

data class ScattItem(
    val from: String,
    val price: String,
    val scattMergeType: Int,
    val scattMergeTypeStr: String,
    val scattType: Int,
    val scattTypeStr: String,
    val to: String
)
