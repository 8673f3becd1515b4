/*
 * Groups an app download link, a contact-service hiding flag and a registration QR string.
 */
package com.brarato.modules.login.bean

data class PC(
    val appDownloadUrl: String,
    val hiddenContactService: Boolean,
    val registQrcode: String
)
