/*
 * Wraps a single integer remStatus field that defaults to zero.
 */
package com.brarato.modules.billcenter.service.entity.response

class SendMsgResponse {
    var remStatus: Int = 0
}
