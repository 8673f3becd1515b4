/*
 * Sends the SettingsRefresh notification through notifyFlutter on each invocation.
 */
package com.brarato.common

import faraday.utils.NotificationKey
import faraday.utils.notifyFlutter

internal class SettingsSqlRefreshNotifier {

    operator fun invoke() {
        notifyFlutter(NotificationKey.SettingsRefresh)
    }
}
