/*
 * Holds one message record with company ids, content and string timestamps; houseId, roomId,
 * paymentId and contractId may be null, and status is the only mutable field.
 */
package com.brarato.modules.message.data.response

data class MsgItemResponse(
    val msgChannel: Int = 0,
    val houseId: Int? = null,
    val toCompanyId: Int = 0,
    val msgId: Int = 0,
    val readTime: String? = null,
    val roomId: Int? = null,
    val msgContent: String = "",
    val fromCompanyId: Int = 0,
    val msgTitle: String = "",
    val paymentId: Int? = null,
    val contractId: Int? = null,
    val id: Int = 0,
    val pushTime: String? = null,
    var status: Int = 0
)
