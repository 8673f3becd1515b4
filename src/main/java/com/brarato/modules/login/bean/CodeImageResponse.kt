/*
 * Pairs a Base64-encoded image string with a unique id string.
 */
package com.brarato.modules.login.bean

data class CodeImageResponse(
    val imgBase64Str: String,
    val uniqueId: String
)
