package faraday.bridge

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.brarato.R
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.modules.login.LoginFlow
import com.brarato.web.WebActivity
import faraday.DartSide
import faraday.activity.FlutterContainerActivity
import faraday.newContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * Flutter opens a web page in the app's web view; the page's JS bridge reaches Flutter, and
 * an Alipay link the page navigates to goes to the Alipay app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebPageTest.Pages::class])
class WebPageTest {

    /** Keeps the web views pages are loaded in: the Alipay page's view is held by nothing else. */
    @Implements(WebView::class)
    class Pages : ShadowWebView() {
        @Implementation
        public override fun loadUrl(url: String) {
            super.loadUrl(url)
            views += realView as WebView
        }

        companion object {
            val views = mutableListOf<WebView>()
        }
    }

    @Test
    fun flutterOpensAWebPageWhoseBridgeAndAlipayLinksWork() {
        LoginFlow.backend()
        LoginFlow.agreedEarlier()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(FlutterContainerActivity::class.java,
            app.newContainer(FlutterRoute.MainTabPage.routeName, null)).setup()
        val dart = DartSide(Faraday.engine)
        val toDart = dart.calls(Faraday.NOTIFICATION_CHANNEL)

        val url = "https://pay.example/bill?id=7"
        assertEquals(true, dart.invoke(Faraday.COMMON_CHANNEL, "Misc#launchWeb", mapOf("url" to url)).value)
        val page = LoginFlow.follow(WebActivity::class.java)
        val web = page.findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(web).lastLoadedUrl)

        // the page asks the app to route: Flutter hears it
        val router = shadowOf(web).getJavascriptInterface("appRouter")
        router.javaClass.getMethod("appRouter", String::class.java).invoke(router, """{"route":"bill_detail"}""")
        dart.idle()
        assertEquals("native_notification_pressed", toDart.single().method)
        assertEquals("""{"route":"bill_detail"}""", toDart.single().arguments)

        // the page goes on to pay: the Alipay app is asked to open the link
        val pay = "alipays://platformapi/startApp?appId=20000067"
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(pay)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request))
        val alipay = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, alipay.action)
        assertEquals(pay, alipay.dataString)

        // Flutter loads a pay page itself (Misc#alipayWeb): its redirect goes to the Alipay app too
        val payPage = "https://pay.example/alipay?id=7"
        assertEquals(true, dart.invoke(Faraday.COMMON_CHANNEL, "Misc#alipayWeb", mapOf("payUrl" to payPage)).value)
        val payView = Pages.views.last { shadowOf(it).lastLoadedUrl == payPage }
        assertTrue(shadowOf(payView).webViewClient.shouldOverrideUrlLoading(payView, request))
        assertEquals(pay, shadowOf(app).nextStartedActivity.dataString)
    }
}
