package com.brarato.modules.promotion

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarato.backend.Backend
import com.brarato.base.cache.UserCache
import com.brarato.common.UserManager
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.waitUntil

/** A signed-in company user holding some permission codes, against the backend stand-in. */
object PromotionFlow {

    fun signedIn(vararg codes: String) {
        LoginFlow.backend()
        LoginFlow.agreedEarlier()
        Backend.addAccount(LoginFlow.PHONE, LoginFlow.PASSWORD, "李四", "安居公司")
        UserCache.saveToken(Backend.signIn(LoginFlow.PHONE))
        UserCache.userPhone = LoginFlow.PHONE
        Backend.put("users/pmsion-info", codes.joinToString(",", """{"codeList":[""", "]}") { "\"$it\"" })
        UserManager.refreshRequests(false)
        waitUntil("the permissions") { UserManager.hasPermission(codes.first()) }
    }

    /** The first view under root showing exactly text, or null. */
    fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
