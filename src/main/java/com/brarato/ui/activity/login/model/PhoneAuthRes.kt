/*
 * Only requestCode and token must be given; the other fields default to empty.
 */
package com.brarato.ui.activity.login.model

class PhoneAuthRes(
        val code: String = "",
        val msg: String = "",
        val requestCode: Int,
        val vendorName: String = "",
        val result: String = "",
        val token: String?)
