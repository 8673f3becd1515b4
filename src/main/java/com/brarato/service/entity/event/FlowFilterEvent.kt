package com.brarato.service.entity.event

/**
 * Type codes default to 0; amount bounds are strings and must always be given.
 */
data class FlowFilterEvent(
    val payType: Int = 0, //收支类型
    val paymentType: Int = 0,    //收入或者支出的子类型
    val tranType: Int = 0,    //手动或者自动的类型
    val bizType: Int = 0, //款项大类型
    val minimum: String,        //金额的最小值
    val maximum: String         //金额的最大值
)
