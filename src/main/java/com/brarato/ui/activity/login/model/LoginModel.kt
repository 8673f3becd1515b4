/*
 * Routes a logged-in user to the next screen based on activityFlag, starting from the activity on
 * top of the LifeCycle stack. For each handled flag, the user is cached through saveUser before
 * the next screen is launched. Flag 0 opens the waiting screen and flag 1 opens MainActivity, both
 * on a cleared task. Flag 1000 opens a Flutter page for completing the profile. The companion
 * holds an intent extra key and two action values.
 */
package com.brarato.ui.activity.login.model

import android.app.Activity
import android.content.Intent
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import com.brarato.R
import com.brarato.base.cache.UserCache
import com.brarato.base.cache.UserTempCache
import com.brarato.base.context.LifeCycle
import com.brarato.common.UserManager
import com.brarato.ff.Page
import com.brarato.ff.activity.FaradayFutureActivity
import com.brarato.modules.message.utils.MediaPlayerRawUtils
import com.brarato.service.entity.response.User
import com.brarato.ui.activity.MainActivity
import com.brarato.ui.activity.login.RegisterWaitingActivity

class LoginModel {
    fun onLoginSuccess(user: User?) {
        // A null user does nothing: nothing is cached and no screen opens.
        if (user == null) return

        val top: Activity = LifeCycle.stackTop()
        val intent = Intent()
        // CLEAR_TASK works only together with NEW_TASK; with both flags the new screen replaces
        // the whole task, including the login screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The flag is not saved for the number that saveUser marks as the demo account.
        if (user.mobilePhone != "12300000000") {
            UserTempCache.saveActivityFlag(user.activityFlag)
        }
        // For example, flag 1 caches the user, refreshes requests, opens MainActivity on a fresh
        // task and plays a sound. Any flag other than 0, 1 or 1000 only has the temporary flag
        // saved.
        when (user.activityFlag) {
            0 -> {
                //注册状态 未审核
                UserTempCache.clearToken()
                saveUser(user)
                intent.setClass(top, RegisterWaitingActivity::class.java)
                top.startActivity(intent)
                top.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left)
            }
            1 -> {
                //注册状态 审核成功
                saveUser(user)
                UserManager.getInstance().refreshRequests()
                intent.setClass(top, MainActivity::class.java)
                top.startActivity(intent)
                top.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left)
                MediaPlayerRawUtils.start(top, R.raw.notification_login)
            }
            1000 -> {
                //完善资料
                saveUser(user)
                val url = Page.RegisterPrefectInformation.url
                // A null mobilePhone is sent as an empty string.
                val map = mapOf("user_id" to user.id, "linkManName" to (user.mobilePhone
                        ?: ""))
                // This uses a new intent from buildIntent, not the cleared-task intent built
                // above.
                top.startActivity(FaradayFutureActivity.buildIntent(top, url, map, BoostFlutterActivity.BackgroundMode.opaque.name))
                top.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left)
            }
            else -> {
            }
        }
    }

    /**
     * Copies the user's token and profile fields into UserCache; each handled branch of
     * onLoginSuccess calls this before navigating.
     */
    fun saveUser(user: User) {
        UserCache.saveToken(user.access_token)
        UserCache.userId = user.id
        UserCache.companyId = user.companyId
        UserCache.employeeId = user.employeeId
        UserCache.superFlag = user.superflag
        UserCache.photo = user.photoFull //头像
        UserCache.demo = user.mobilePhone == "12300000000" //是否Demo账户
        UserCache.userName = user.userName //用户名称
        UserCache.userPhone = user.mobilePhone //用户电话
    }

    companion object {
        const val KEY_ACTION = "action"
        const val ACTION_LOGIN = 0
        const val ACTION_RESET_PASSWORD = 1
    }
}
