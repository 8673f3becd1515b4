/*
 * Holds one message sound setting: an integer status for a template id.
 */
package com.brarato.modules.message.data.response

data class MsgSoundStateResponse(val status: Int, val templateId: Int)
