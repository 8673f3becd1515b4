/*
 * Serializable channel record with mutable fields. desc, messages and tag start null, the other
 * strings start empty, and the numbers start at zero.
 */
package com.brarato.service.entity.response

import java.io.Serializable

class ChannelResponse : Serializable {
    var desc: String? = null
    var channelName: String = ""
    var channelType: Int = 0
    var title: String = ""
    var messages: List<String>? = null
    var type: Int = 0
    var discount: Float? = 0f
    var tag: String? = null
    var enabled: Int = 0
    var published: Int = 0
    var onlineFlag: Int = 0

}
