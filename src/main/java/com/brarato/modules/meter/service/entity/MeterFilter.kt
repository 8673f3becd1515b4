/*
 * Value holder pairing floor and type lists with noRecordSum; data-class equality compares all
 * three.
 */
package com.brarato.modules.meter.service.entity

data class MeterFilter(
    val floors:ArrayList<String>,
    val types:ArrayList<Int>,
    val noRecordSum:Int)
