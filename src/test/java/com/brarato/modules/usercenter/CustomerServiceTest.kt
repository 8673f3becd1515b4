/*
 * Resolves the customer-service screen from a custom-scheme route through the package manager and
 * launches whatever class the manifest maps it to. It then checks that the web view loaded the
 * chat URL and that the page closes when its JavaScript bridge reports the chat hidden. The class
 * is taken by name from the resolved ActivityInfo, so the manifest's intent filter is what gets
 * tested.
 */
package com.brarato.modules.usercenter

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.brarato.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.brarato.modules.login.LoginFlow.texts

/**
 * The customer-service page, opened by its Flutter route, loads the chat page and closes
 * when the chat reports itself hidden.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomerServiceTest {

    @Test
    fun customerServicePageLoadsTheChatAndClosesWhenItIsHidden() {
        val app = RuntimeEnvironment.getApplication()
        // the intent FlutterNavigator builds for a native route
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("yxr2b://native/WebMeCharActivity")).setPackage(app.packageName)
        // resolveActivity returns null when no filter matches the route, so the !! fails the test
        // if the route is not declared.
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val page = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup().get()

        val web = page.findViewById<WebView>(R.id.webView)
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("https://service.example/meiqia.html?t="))
        assertTrue("客服" in texts(page.window.decorView))
        // The bridge is the object the page registered under that name. Reflection calls its
        // visibilityChanged method the way the page's script would.
        val bridge = shadowOf(web).getJavascriptInterface("JSMeiqiaBridge")
        val visibilityChanged = bridge.javaClass.getMethod("visibilityChanged", String::class.java)
        // "visible" leaves the page open. Only "invisible" finishes it.
        visibilityChanged.invoke(bridge, "visible")
        assertFalse(page.isFinishing)
        visibilityChanged.invoke(bridge, "invisible")
        assertTrue(page.isFinishing)
    }
}
