/*
 * Holds an upload result's hash and key, both reassignable after construction.
 */
package com.brarato.service.entity.response

data class QiNiuUploadResponse(
        var hash: String,
        var key: String
)
