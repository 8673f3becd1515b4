/*
 * Runs permission requests and for-result launches through a ForResultFragment that is found or
 * added under a fixed tag, so each activity reuses one fragment. Also offers checks on whether
 * permissions are granted or would show a rationale.
 */
package com.brarato.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

private const val TAG = "ResultHelper"

fun FragmentActivity.requestPermission(
    permissions: Array<String>,
    purpose: String,
    onRequested: () -> Unit = {},
    callback: (Boolean) -> Unit) =
    route.getPermissions(*permissions, purpose = purpose, onRequested = onRequested, callback = callback)

val FragmentActivity.route: ForResultFragment
    get() {
        // A new fragment is added without a view, and executePendingTransactions runs the commit
        // immediately so it is attached before the caller uses it. commitAllowingStateLoss lets
        // this happen even after the state has been saved.
        var f = supportFragmentManager.findFragmentByTag(TAG)
        if (f == null) {
            f = ForResultFragment()
            supportFragmentManager.beginTransaction().add(f, TAG).commitAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        }
        // The cast throws if a fragment of another type already holds the same tag.
        return f as ForResultFragment
    }

/**
 * True only when every permission is granted; with no arguments, all() over the empty list gives
 * true.
 */
fun Context.hasGrant(vararg permissions: String): Boolean =
    permissions
        .map { ActivityCompat.checkSelfPermission(this, it) }
        .run { all { it == PackageManager.PERMISSION_GRANTED } }

/**
 * True only when the rationale check is true for every permission; an empty argument list also
 * gives true.
 */
fun Activity.hasAsked(vararg permissions: String): Boolean =
    permissions
        .map { ActivityCompat.shouldShowRequestPermissionRationale(this, it) }
        .run { this.all { it } }

/**
 * Starts [intent] from [activity] and hands its result to [callback].
 */
fun startForResult(activity: FragmentActivity, intent: Intent, callback: (resultCode: Int, data: Intent?) -> Unit) =
    activity.route.startForResult(intent, callback)

/**
 * The context must be a FragmentActivity.
 */
fun Context.startForResult(intent: Intent, callback: (resultCode: Int, data: Intent?) -> Unit) =
    startForResult(this as FragmentActivity, intent, callback)
