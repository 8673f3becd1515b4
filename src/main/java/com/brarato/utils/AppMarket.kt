/*
 * Opens this app's details page in a vendor app store. gotoMarket checks the stores in a fixed
 * order, and isInstalled decides whether each one applies. The first store that applies is
 * launched, and its result is returned, so later stores are not tried even if that launch fails.
 * The result is false when no store applies or when the launch throws.
 */
package com.brarato.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

class AppMarket(private val context: Context) {

    fun gotoMarket(): Boolean {
        //判断设备是否为这几大厂商的手机
        return when {
            isInstalled(Market.HUAWEI) -> launch(Market.HUAWEI.packageName)
            isInstalled(Market.XIAOMI) -> launch(Market.XIAOMI.packageName)
            isInstalled(Market.OPPO) -> launch(Market.OPPO.packageName)
            isInstalled(Market.VIVO) -> launch(Market.VIVO.packageName)
            isInstalled(Market.TENCENT) -> launch(Market.TENCENT.packageName)
            else -> false
        }
    }

    // 跳转的应用商店对应的包名
    private fun launch(packageName: String): Boolean {
        try {
            // The details id is always this app's own package name; the store package only chooses
            // which app handles the intent.
            val uri = Uri.parse("market://details?id=" + context.packageName)
            val launch = Intent(Intent.ACTION_VIEW, uri)
            // This flag is needed when the context is not an Activity.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launch.setPackage(packageName)
            context.startActivity(launch)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // 判断商店是否安装
    private fun isInstalled(market: Market): Boolean {
        // The Tencent store only has to be installed, while the vendor stores also need
        // Build.MANUFACTURER to equal the enum name, ignoring case.
        return if (market.name == Market.TENCENT.name) {
            isPackageInstalled(market.packageName)
        } else {
            Build.MANUFACTURER.equals(market.name, true) && isPackageInstalled(market.packageName)
        }
    }

    //判断包是否安装
    private fun isPackageInstalled(packageName: String): Boolean {
        return try {
            // An unknown package throws NameNotFoundException, which is turned into false.
            val info = context.packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS)
            info != null
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            false
        }
    }

    // 商店枚举，包含商店厂商名称，以及商店的包名
    enum class Market(val packageName: String) {
        HUAWEI("com.huawei.appmarket"),
        XIAOMI("com.xiaomi.market"),
        OPPO("com.oppo.market"),
        VIVO("com.bbk.appstore"),
        TENCENT("com.tencent.android.qqdownloader");
    }
}
