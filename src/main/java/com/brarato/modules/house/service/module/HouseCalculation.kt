/*
 * Converts a listing's flag array and remark flag into an item height. heightFor passes the flags
 * to calculateHeight, which counts set flags per group, then sums tag rows, dividers and fixed
 * padding in dp and converts the total. heightFor stores each result in cacheHeights.
 */
package com.brarato.modules.house.service.module

import com.brarato.base.utils.ext.dp

object HouseCalculation {

    // 房源信息 label 高度
    private const val mTagHeight = 30

    // 分割线高度
    private const val mDividerHeight = 10.5f
    private var cacheHeights = hashMapOf<String, Int>()

    fun heightFor(revertArray: IntArray, hasRemark: Boolean): Int {
        // The default separator applies, so [1, 0, 1] becomes "1, 0, 1".
        val key = revertArray.joinToString { it.toString() }
        val realH = calculateHeight(revertArray, hasRemark)
        cacheHeights[key] = realH
        return realH
    }

    // 按下标把标记分成四组，每个标记占一行，组与组之间有分割线
    private fun calculateHeight(revertArray: IntArray, hasRemark: Boolean): Int {
        var cutNum = 0
        var hNum = 0f
        var pNum = 0f
        var cNum = 0f
        var lNum = 0f
        // Only values equal to 1 count, and indexes past 11 are ignored.
        revertArray.forEachIndexed { index, value ->
            if (value == 1) {
                when (index) {
                    0, 1, 3, 4 -> hNum += 1
                    2 -> pNum += 1
                    5, 6, 7, 8 -> cNum += 1
                    9, 10, 11 -> lNum += 1
                }
            }
        }
        var height = (hNum + pNum + cNum + lNum) * mTagHeight
        // 假如没有标记则是需要一行默认的
        if (hNum == 0f && pNum == 0f && cNum == 0f && lNum == 0f) {
            height += mTagHeight
        }
        // Each check adds one divider between groups that both have flags.
        if (lNum > 0 && (hNum > 0 || pNum > 0 || cNum > 0)) {
            cutNum += 1
        }
        if (pNum > 0 && (hNum > 0 || cNum > 0)) {
            cutNum += 1
        }
        if (hNum > 0 && cNum > 0) {
            cutNum += 1
        }

        // With flags at indexes 0 and 9 there are two rows and one divider, so 60 + 10.5 + 82 =
        // 152.5 before conversion.
        height = height + cutNum * mDividerHeight + 32 + 42 + 8
        if (hasRemark) {
            height += mTagHeight
        }
        return height.dp.toInt()
    }
}
