package com.brarato.service.entity.litepal

import org.litepal.crud.LitePalSupport

/**
 * Hash of one settings dictionary as the server last reported it.
 */
class SettingHashData : LitePalSupport() {
    var key: String = ""
    var value: String = ""
}
