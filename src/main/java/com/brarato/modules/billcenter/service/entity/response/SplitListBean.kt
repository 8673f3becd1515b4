/*
 * Pairs a split count with its float amount, both defaulting to zero.
 */
package com.brarato.modules.billcenter.service.entity.response

class SplitListBean {
    var splitNum: Int = 0
    var amount: Float = 0.toFloat()
}
