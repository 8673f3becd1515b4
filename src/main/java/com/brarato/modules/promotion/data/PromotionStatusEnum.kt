/*
 * Maps each promotion status to its numeric typeId and display label.
 */
package com.brarato.modules.promotion.data

//推广状态：1推广中 2待推广  3待完善
enum class PromotionStatusEnum(val typeId: Int, val typeName: String) {
    PROMOTION(1, "推广中"),
    TOBEPROMOTION(2, "待推广"),
    UNFINISH(3, "待完善")
}
