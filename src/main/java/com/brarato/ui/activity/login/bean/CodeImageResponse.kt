/*
 * Holds a Base64 image string and its paired uniqueId.
 */
package com.brarato.ui.activity.login.bean

data class CodeImageResponse(val imgBase64Str: String, val uniqueId: String)
