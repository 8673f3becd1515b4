/*
 * Serializable stage record: dates stay strings, years/months/days hold -1 until set, price starts
 * at 0.0, and free-rent fields stay null until given.
 */
package com.brarato.modules.contract_tenant.bean

import java.io.Serializable

class Staged : Serializable {
    /** 开始时间 */
    var from: String = ""
    /** 结束时间 */
    var to: String = ""
    /** 年 */
    var years: Int = -1
    /** 月 */
    var months: Int = -1
    /** 天 */
    var days: Int = -1
    var type: Int = 1
    /** 租金单价 */
    var price: Double = 0.0
    /** 免租时长单位 */
    var cycle: Int? = null
    /** 免租时长 */
    var freeDays: Int? = null
    /** 免租期费用 */
    var freePrice: Double? = null
}
