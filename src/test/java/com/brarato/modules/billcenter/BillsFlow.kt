package com.brarato.modules.billcenter

import android.app.Activity
import com.brarato.backend.Backend
import com.brarato.base.cache.UserCache
import com.brarato.modules.login.LoginFlow
import org.junit.Assert.assertEquals

/** A signed-in company user against the backend stand-in, and the Dart side opening native screens. */
object BillsFlow {

    /** The backend stand-in as host, the app started as after the privacy notice, a user signed in. */
    fun signedIn() {
        LoginFlow.backend()
        LoginFlow.agreedEarlier()
        Backend.addAccount(LoginFlow.PHONE, LoginFlow.PASSWORD, "李四", "安居公司")
        UserCache.saveToken(Backend.signIn(LoginFlow.PHONE))
        UserCache.userPhone = LoginFlow.PHONE
    }

    /** Opens a native screen from a Flutter route, as the Dart side does through g_faraday. */
    fun <T : Activity> openRoute(route: String, cls: Class<T>, arguments: Map<String, Any?>? = null): T =
        LoginFlow.openRoute<T>(route, arguments).also { assertEquals(cls.name, it.javaClass.name) }
}
