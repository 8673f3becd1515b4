/*
 * Holds three mutable integer fields: status, exist and userType.
 */
package com.brarato.modules.usercenter.service

data class MessageCodeCheckResponse(var status: Int,
                                    var exist: Int,
                                    var userType: Int)
