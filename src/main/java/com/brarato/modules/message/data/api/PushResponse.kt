/*
 * Holds the push registration reply: error code, message and an integer payload.
 */
package com.brarato.modules.message.data.api

data class PushResponse(val errorCode: String, val message: String, val data: Int)
