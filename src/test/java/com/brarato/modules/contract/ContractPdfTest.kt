package com.brarato.modules.contract

import android.webkit.WebView
import android.widget.TextView
import com.brarato.R
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.contract.ui.activity.detail.ContractPdfActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.brarato.modules.login.LoginFlow

/** Flutter opens a lease's e-contract, which shows in the PDF viewer page. */
@RunWith(RobolectricTestRunner::class)
class ContractPdfTest {

    @Before
    fun signIn() = LoginFlow.signedIn()

    @Test
    fun flutterOpensTheLeasePdfInTheViewer() {
        val pdf = "https://files.example/contract/31.pdf"
        val screen = BillsFlow.openRoute("ContractPdfActivity", ContractPdfActivity::class.java,
            mapOf("name" to "张三", "url" to pdf))

        assertEquals("电子合同", screen.findViewById<TextView>(R.id.toolbarTxt).text.toString())
        // no download address set by the server: the built-in one serves the viewer
        assertEquals("https://app.example/web/viewer.html?file=$pdf",
            shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aSignedPdfAddressReachesTheViewerWhole() {
        val pdf = "https://files.example/contract/31.pdf?token=ab12&expires=1700000000"
        val screen = BillsFlow.openRoute("ContractPdfActivity", ContractPdfActivity::class.java,
            mapOf("name" to "张三", "url" to pdf))

        // the viewer reads its file parameter up to the first '&': the address's own query is encoded
        assertEquals("https://app.example/web/viewer.html?file=https://files.example/contract/31.pdf%3Ftoken%3Dab12%26expires%3D1700000000",
            shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
