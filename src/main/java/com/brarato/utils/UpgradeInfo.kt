/*
 * Response of UpgradeApi.checkUpdate, telling whether a newer version exists, whether it is
 * mandatory, and where to download it.
 */
package com.brarato.utils

data class UpgradeInfo(
    val hasNewVersion: Boolean,
    val forceUpgrade: Boolean,
    val changeLog: String,
    val version: String,
    val downloadURL: String,
)
