package com.brarato.service.entity.litepal

import org.litepal.crud.LitePalSupport

/**
 * 获客来源 (the "channel" setting)
 */
data class ChannelData(
        //来源ID
        var channelId: String,
        //名称
        var name: String
) : LitePalSupport()
