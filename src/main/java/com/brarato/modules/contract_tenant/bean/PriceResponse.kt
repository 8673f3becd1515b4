/*
 * Serializable fee bean. It holds rent bounds and deposit and advance settings at the top level,
 * plus one MonthPrice each for shortRent, monthTRe, monthRe, quarterRe, halfYearRe and yearRe.
 * Each MonthPrice carries its own price, deposit, cycle and FeeItem list. Every field is nullable
 * and starts as null, so readers must handle absent values at each level.
 */
package com.brarato.modules.contract_tenant.bean

import java.io.Serializable

/* @description 费用bean
  */
class PriceResponse : Serializable {

  var maxRent: Int? = null

  var minRent: Int? = null

  var depositType: Int? = null

  var deposit: Int? = null

  var advanceType: Int? = null

  var shortUp: Int? = null

  var advance: Int? = null

  var whole: Int? = null

  var id: Long? = null

  var shortRent: MonthPrice? = null

  var monthTRe: MonthPrice? = null

  var monthRe: MonthPrice? = null

  var quarterRe: MonthPrice? = null

  var yearRe: MonthPrice? = null

  var halfYearRe: MonthPrice? = null

  /**
   * Shared shape for every term slot above; enable may be null as well as false.
   */
  class MonthPrice : Serializable {

    var enable: Boolean? = null

    var price: Float? = null

    var fee: Float? = null

    var feeType: Int? = null

    var feeTypeStr: String? = null

    var months: Int? = null

    /** 押金 */
    var deposit: Float? = null

    /** 周期 */
    var cycle: Int? = null

    /** 最低租金 */
    var lowestPrice: Float? = null

    /** 费用 */
    var list: List<FeeItem>? = null

  }

  /**
   * One extra charge within a MonthPrice list, identified by expenseItem id with a display name.
   */
  class FeeItem : Serializable {

    /**支出项*/
    var expenseItem: Long? = null

    var feeType: Int? = null
    var expenseItemName: String? = null
    var fee: Float? = null

    var cycle: Int? = null//周期

  }
}
