/*
 * Builds and launches intents for in-app URI routes, the in-app web view, the store listing and
 * protocol pages. The protocol page URLs carry the app label and a time value, and updateCamsLink
 * picks a URL from the build application ID.
 */
package com.brarato.ext

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.SystemClock
import com.brarato.App
import com.brarato.BuildConfig
import com.brarato.service.entity.litepal.ConfigData
import com.brarato.web.WebActivity

fun Context.startScheme(uri: String, clearTask: Boolean = false) {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse(uri)
        // setPackage keeps the VIEW intent inside this app, and clearTask starts a fresh task that
        // replaces the current one.
        setPackage(this@startScheme.packageName)
        if (clearTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
    startActivity(intent)
}

fun Context.launchWeb(url: String) {
    val intent = Intent(this, WebActivity::class.java).apply {
        data = Uri.parse(url)
    }
    startActivity(intent)
}

fun Context.previewHouse(isEntire: Boolean, houseId: Int, roomId: Int) {
    // Entire mode sends bizType=1 with houseId, otherwise bizType=2 with roomId; for example,
    // isEntire=false and roomId=7 gives ...&bizType=2&id=7.
    val url =
        "${ConfigData.tappBaseUrl}/aster/house_detail?title=房源详情&readonly=1"
    launchWeb(
        if (isEntire) {
            "$url&bizType=1&id=$houseId"
        } else {
            "$url&bizType=2&id=$roomId"
        }
    )
}

fun Context.checkPrivacy() {
    launchWeb(privacyUrl())
}

fun privacyUrl() =
    "https://protocol.example/protocol/about-privacy.html?appName=${App.instance.applicationContext.getAppName()}&eAppName=DemoApp&t=${SystemClock.currentThreadTimeMillis()}"

fun Context.aboutService() {
    launchWeb(aboutServiceUrl())
}

fun aboutServiceUrl() =
    "https://protocol.example/protocol/about-service.html?appName=${App.instance.applicationContext.getAppName()}&t=${SystemClock.currentThreadTimeMillis()}"

fun Context.market() {
    val intent =
        Intent(Intent.ACTION_VIEW).apply { data = Uri.parse("market://details?id=com.brarato") }
    startActivity(intent)
}

fun updateCamsLink(): String {
    return when (BuildConfig.APPLICATION_ID) {
        "com.brarato.yugongyu" -> "https://apart.example/cams/index.html?id=com.brarato.nantaihu"
        "com.meihua.villagecity" -> "https://apart.example/cams/index.html?id=com.brarato.meihua"
        else -> "https://apart.example/cams/index.html?id=com.brarato.Brarato"
    }
}

/**
 * Returns an empty string when the package lookup fails, so callers still build a URL with an
 * empty appName.
 */
private fun Context.getAppName(): String {
    try {
        val packageManager = packageManager
        val packageInfo = packageManager.getApplicationInfo(packageName, 0)
        return packageManager.getApplicationLabel(packageInfo) as String
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return ""
}
