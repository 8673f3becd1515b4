/*
 * Gives a payment cycle the IdentifiableModel shape: getID returns id and getDescription returns
 * name.
 */
package com.brarato.service.entity.response

import com.brarato.service.entity.litepal.IdentifiableModel

/**
 * 缴费周期: id and label.
 */
data class CycleModel(val id: Int, val name: String) : IdentifiableModel {
    override fun getID(): Int = id

    override fun getDescription(): String = name
}
