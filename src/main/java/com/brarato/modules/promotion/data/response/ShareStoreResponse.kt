/*
 * Wraps one store-sharing ShareStoreInfo as the data field of a response.
 */
package com.brarato.modules.promotion.data.response

data class ShareStoreResponse(
    val data: ShareStoreInfo
)
