/*
 * Routes a successful login result to its next screen and stores the user's session.
 * onLoginSuccess picks one of four paths: binding when the user id is -1, registration or an
 * account-choice dialog when the isTapLogin preference is false, or home or a toast chosen by
 * activityFlag. Every path that reaches home or registration first calls saveUser, which copies
 * the user's fields into UserCache and writes a lock counter through PrefDelegate.
 */
package com.brarato.modules.login.model

import android.content.Intent
import com.brarato.MainActivity
import com.brarato.R
import com.brarato.base.cache.UserCache
import com.brarato.base.cache.UserTempCache
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.toast
import com.brarato.common.UserManager
import com.brarato.ext.clearTask
import com.brarato.ext.fillArgs
import com.brarato.ext.newTask
import com.brarato.ext.push
import com.brarato.modules.login.BindingActivity
import com.brarato.modules.login.PrimaryLoginActivity
import com.brarato.modules.login.RegistrationAccountsDialog
import com.brarato.modules.message.utils.MediaPlayerRawUtils
import com.brarato.service.entity.response.User
import faraday.pushFlutter
import faraday.bridge.FlutterRoute

class LoginModel {

    companion object {
        const val ACTION_LOGIN = 0
        const val ACTION_RESET_PASSWORD = 1
        const val ACTION_BINDING_PHONE = 2
        const val KEY_ACTION = "action"
    }

    /**
     * Saving and refreshing before MainActivity.open means the token and ids are already cached
     * when home opens; the calling activity is finished and the login sound plays afterwards.
     */
    private fun enterHome(context: BaseActivity, user: User) {
        saveUser(user)
        UserManager.refreshRequests()

        MainActivity.open(context)
        context.finish()
        MediaPlayerRawUtils.start(context, R.raw.notification_login)
    }

    /**
     * A null user does nothing. Examples: id -1 goes to binding whatever isTapLogin holds;
     * isTapLogin true with activityFlag 2 goes home; activityFlag 0 or 1000 only shows a toast;
     * any other flag does nothing.
     */
    fun onLoginSuccess(activity: BaseActivity, user: User?) {
        if (user == null) return
        // The property name is the preference key
        val isTapLogin by NamedPrefDelegate(true)
        // Only the session is forwarded to BindingActivity; saveUser is not called on this path.
        if (user.id == -1) {
            activity.push(
                Intent(activity, BindingActivity::class.java)
                    .fillArgs("session" to user.session)
                    .clearTask()
                    .newTask()
            )
            return
        }
        // isTapLogin is true when the entry is missing or not a Boolean.
        if (!isTapLogin) {
            val showRegistration: () -> Unit = { openRegistration(activity, user) }
            // A null employeeList counts as empty and goes straight to registration.
            val accounts = user.employeeList ?: emptyList()
            if (accounts.isEmpty()) {
                showRegistration.invoke()
            } else {
                // Both caches are emptied before the dialog, and enterHome refills them from the
                // account it returns.
                UserCache.clear()
                UserTempCache.clear()
                // A null access_token is passed as an empty string. The first callback opens
                // registration, the second finishes the activity unless it is a
                // PrimaryLoginActivity, and the trailing one enters home with the returned User.
                RegistrationAccountsDialog(
                    activity,
                    accounts,
                    user.access_token?:"",
                    { showRegistration() },
                    { if (activity !is PrimaryLoginActivity) activity.finish() },
                ) { res -> enterHome(activity, res) }.show()
            }
        } else {
            // Neither toast path saves anything, and the user stays on the current screen.
            when (user.activityFlag) {
                1, 2 -> enterHome(activity, user)
                1000, 0 -> toast("该手机号未注册")
                else -> {}
            }
        }
    }

    /**
     * 注册：保存用户，打开填写注册资料页
     */
    fun openRegistration(activity: BaseActivity, user: User) {
        saveUser(user)
        // A null mobilePhone is sent to the route as an empty string.
        val registerInfoPage = FlutterRoute.RegisterInfoPage(user.id, user.mobilePhone ?: "")
        activity.pushFlutter(
            registerInfoPage
        )
    }

    fun saveUser(user: User) {
        // For the phone number that also sets isDemo true, UserTempCache keeps whatever activity
        // flag it already had.
        if (user.mobilePhone != "18888888888") {
            UserTempCache.saveActivityFlag(user.activityFlag)
        }
        UserCache.purchasedServices = user.purchasedServices
        UserCache.saveToken(user.access_token)
        UserCache.userId = user.id
        UserCache.companyId = user.companyId
        UserCache.employeeId = user.employeeId
        UserCache.setSuperFlag(user.superflag)
        UserCache.photo = user.photoFull
        UserCache.isDemo = user.mobilePhone == "18888888888"
        UserCache.userName = user.userName
        UserCache.userPhone = user.mobilePhone
        // Written under the phone and company just saved, the key LockScreenActivity reads.
        var lockPhoneCount: Int by PrefDelegate(
            prefName = "brarato_configs",
            key = "Yxr_lock_" + UserCache.userPhone + "_" + UserCache.companyId,
            defaultValue = 0
        )
        // The key is built when the delegate is created, so it must follow the UserCache writes
        // above; phone "123" and company 42 give key Yxr_lock_123_42, which then holds 5.
        lockPhoneCount = 5
    }
}
