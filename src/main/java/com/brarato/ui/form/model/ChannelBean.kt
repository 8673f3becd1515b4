/*
 * Mutable holder for one channel's id, name, check state, enabled flag, tip and published flag.
 */
package com.brarato.ui.form.model

data class ChannelBean(
    var id: Int,
    var name:String?,
    var isChecked: Boolean,
    var enabled: Boolean,
    var tip:String?,
    var published: Boolean
)
