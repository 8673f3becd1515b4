package com.brarato.modules.billcenter

import android.app.Activity
import com.brarato.modules.login.LoginFlow
import org.junit.Assert.assertEquals

/** The Dart side opening native bill screens. */
object BillsFlow {

    /** Opens a native screen from a Flutter route, as the Dart side does through g_faraday. */
    fun <T : Activity> openRoute(route: String, cls: Class<T>, arguments: Map<String, Any?>? = null): T =
        LoginFlow.openRoute<T>(route, arguments).also { assertEquals(cls.name, it.javaClass.name) }
}
