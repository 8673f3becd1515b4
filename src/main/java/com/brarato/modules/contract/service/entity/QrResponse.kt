/*
 * Carries a QR code response: display texts, image and logo URLs, the code's content and
 * online-contract fields.
 */
package com.brarato.modules.contract.service.entity

data class QrResponse(
        val title: String,
        val message1: String,
        val message2: String,
        val processImageUrl: String,
        val logoUrl: String,
        val qrCodeContent: String,
        val onlineFlag: Int,
        val onlineContractId: Int
)
