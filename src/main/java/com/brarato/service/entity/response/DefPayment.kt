package com.brarato.service.entity.response

import java.io.Serializable

/**
 * Description: 默认支付方式
 */

class DefPayment(val amount: Double, val typeId: Int) : Serializable
