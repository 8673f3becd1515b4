/*
 * Wraps runtime permission requests for camera, storage, Bluetooth and location behind Context
 * extensions that run a callback once access is available. Each entry point picks the permissions
 * for the running API level and a purpose text, then calls the private require. That function runs
 * the callback at once if everything is already granted, and otherwise routes the request by
 * activity type. On denial the denial handler runs. If the activity is still alive and some
 * permission can no longer be asked for with a rationale, a dialog then offers to open the app's
 * system settings page. Some entry points run their callback directly without any check.
 */
package com.brarato.ext

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.brarato.base.widget.dialog.TipDialog
import faraday.activity.FlutterContainerActivity

/**
 * Runs the callback at once with no permission check; requirePickPDF and requireContact behave the
 * same way.
 */
fun Context.requirePickMedia(callback: () -> Unit) {
    callback()
}

fun Context.requirePickPDF(callback: () -> Unit) {
    callback()
}

fun Context.requireCamera(
    onDenied: () -> Unit = {},
    callback: () -> Unit
) {
    // From API 29 only the camera permission is requested; earlier versions also need external
    // storage write access, and the tip text follows the same split.
    val permissions = if (Build.VERSION.SDK_INT >= 29) {
        arrayOf(Manifest.permission.CAMERA)
    } else {
        arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    require(
        permissions,
        "camera",
        if (Build.VERSION.SDK_INT >= 29) "请授予APP相机权限，以扫描二维码、拍摄照片" else
            "请授予APP相机和存储权限，以扫描二维码、拍摄照片",
        callback,
        onDenied
    )
}

fun Context.requireSaveImage(callback: () -> Unit) {
    requiredWritePm(
        "saveImage",
        "请授予APP存储权限，以保存图片",
        callback
    )
}

fun Context.requireDownload(callback: () -> Unit) {
    // Passes the same saveImage key as requireSaveImage, so both record under one key in
    // PMCache.setAsked.
    requiredWritePm(
        "saveImage",
        "请授予APP存储权限，以下载文件",
        callback
    )
}

fun Context.requiredWritePm(key: String, tip: String, callback: () -> Unit) {
    // On API 29 and later no storage permission is requested and the callback runs directly; below
    // that, WRITE_EXTERNAL_STORAGE goes through require.
    if (Build.VERSION.SDK_INT >= 29) {
        callback()
        return
    }

    require(
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        key,
        tip,
        callback
    )
}

fun Context.requireContact(callback: () -> Unit) {
    callback()
}

fun Context.requireBle(
    onDenied: () -> Unit = {},
    callback: () -> Unit
) {
    // API 31 and later adds the three Bluetooth runtime permissions to the two location ones;
    // below 31 only the location pair is requested.
    val permissions = if (Build.VERSION.SDK_INT >= 31) {
        arrayOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

    } else {
        arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )
    }

    require(
        permissions,
        "ble",
        "请授予APP获取蓝牙、位置权限，以访问连接蓝牙门锁",
        callback,
        onDenied
    )
}

fun Context.requireLocation(callback: () -> Unit) {
    require(
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
        "location",
        "请授予APP位置权限，以访问位置，查询周边房源等",
        callback
    )
}

private fun Context.require(
    permissions: Array<String>,
    key: String,
    tip: String,
    callback: () -> Unit,
    onDenied: () -> Unit = {}
) {
    // Fast path: when everything is already granted, no request is made and onDenied is never
    // called.
    if (hasGrant(*permissions)) {
        callback()
        return
    }

    // Becomes true only through onRequested; onResult needs it to be true before it may show the
    // settings prompt.
    var asked = false

    fun onRequested() {
        asked = true
        PMCache.setAsked(this, key)
    }

    // On denial, onDenied runs first, then the settings dialog appears only if a request was made,
    // the context is a live Activity not in a configuration change, and some permission is denied
    // with no rationale to show.
    fun onResult(isAllGrant: Boolean) {
        if (isAllGrant) {
            callback()
        } else {
            val shouldShowSettingTip =
                asked && this is Activity
                        && !isFinishing && !isDestroyed && !isChangingConfigurations
                        && hasDeniedPermissionWithoutRationale(this, permissions)

            onDenied()
            if (shouldShowSettingTip) {
                toPmSetting(this, tip)
            }
        }
    }

    // The FlutterContainerActivity branch is tested first, so it takes precedence if that class is
    // also a FragmentActivity; any other context throws.
    when (this) {
        is FlutterContainerActivity -> {
            this.requestPermission(
                permissions = *permissions,
                purpose = tip,
                onRequested = ::onRequested,
                callback = ::onResult
            )
        }

        is FragmentActivity ->
            requestPermission(
                permissions = permissions,
                purpose = tip,
                onRequested = ::onRequested,
                callback = ::onResult
            )

        else -> throw Exception("RequestPermission: Context must be FragmentActivity or FlutterContainerActivity")
    }
}

/**
 * 获取权限失败时：判断被拒绝的权限中是否包含“永久拒绝”状态。
 *
 * 在 Android 规范下，应用的权限选项主要有三种：
 *
 * 只在使用中允许
 *
 * 仅本次允许
 *
 * 不允许
 * 此外还可能进入永久拒绝状态。
 *
 * 判定逻辑如下：
 *
 * 若权限已被授予 → 本次不是拒绝状态，跳过判断
 *
 * 若权限此前已被询问过，且当前用户点击了“不允许”
 * shouldShowRequestPermissionRationale() 返回 true，
 * 表示仍可再次弹出权限请求 → 本次拒绝不是永久拒绝
 *
 * 若权限此前询问过，但shouldShowRequestPermissionRationale() 返回 false，
 * 表示已达到永久拒绝状态 → 本次拒绝即为永久拒绝
 *
 * 若权限此前未被询问过
 * shouldShowRequestPermissionRationale() 必然返回 false，
 * 但这并不代表已被永久拒绝，因为系统尚未向用户询问过 → 本次拒绝不是永久拒绝
 *
 * 综上：
 * 只有满足
 * “被拒绝 && 曾经询问过 && shouldShowRequestPermissionRationale() == false”
 * 才能判定为永久拒绝。
 */

fun hasDeniedPermissionWithoutRationale(
    activity: Activity,
    permissions: Array<String>
): Boolean {
    // This check does not itself test whether the permission was asked before; require supplies
    // that condition through its asked flag.
    return permissions.any { perm ->
        !activity.hasGrant(perm)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)
    }
}

/**
 * Skips the dialog for a finishing or destroyed activity; non-Activity contexts go straight to the
 * dialog.
 */
private fun toPmSetting(context: Context, tip: String) {
    if (context is Activity) {
        if (context.isFinishing || context.isDestroyed) return
    }

    TipDialog(
        context
    ).title("提示")
        .positiveTxt("去设置")
        .show(tip) {
            val intent =
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // NEW_TASK allows the start from a non-Activity context, and resolveActivity prevents
            // a launch when no settings screen handles the intent.
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
            // The package URI points the details screen at this app rather than the settings list.
            intent.data = Uri.fromParts("package", context.packageName, null)
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        }
}
