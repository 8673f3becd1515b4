/*
 * Holds one person's check-in and binding details, including identity document and phone fields.
 */
package com.brarato.modules.contract.service

data class BindingMates(
    val authBinding: Int,
    val checkInId: Int,
    val firstName: String,
    val idNum: String,
    val idNumType: Int,
    val mobilePhone: String,
    val olderFlag: Int,
    val sign: Int
)
