package com.brarato.service.entity.litepal

import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

/**
 * 服务端配置项 (settings key "config"): one row per name/value pair.
 */
data class ConfigData(
        val name: String,
        val value: String
) : LitePalSupport() {

    companion object {
        /**
         * The server-set "tapp.base.url", empty until the settings have been loaded.
         */
        @JvmStatic
        val tappBaseUrl: String
            get() = LitePal.where("name = ?", "tapp.base.url").findFirst(ConfigData::class.java)?.value ?: ""
    }
}
