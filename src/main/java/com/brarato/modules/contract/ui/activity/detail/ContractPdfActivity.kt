/*
 * Shows an electronic contract PDF, taken from the launching intent's url extra, in a web view
 * under a fixed toolbar title. Links starting with blob: trigger a download of that same PDF
 * instead of navigation, and a share button, shown only when WXUtils allows sharing, sends the
 * URL. Both the download and the share name the file after the name extra.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.toast
import com.brarato.ext.getString
import com.brarato.ext.loadPDF
import com.brarato.ext.setVisible
import com.brarato.ui.widget.XWebView
import com.brarato.web.onIntercept
import com.brarato.utils.WXUtils
import com.brarato.utils.startDownload
import kotlinx.android.synthetic.main.activity_contract_pdf_layout.*

class ContractPdfActivity : BaseActivity() {

    // Read from the intent on first use and cached for the activity's lifetime.
    private val name: String? by lazy {
        intent.getString("name")
    }

    private val pdfUrl: String? by lazy {
        intent.getString("url")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar("电子合同")
        // A blob: link is never loaded; it downloads the file at pdfUrl instead, while any other
        // URL loads in the same view.
        webView.onIntercept { view, url ->
            if (url.startsWith("blob:")) {
                downloadPDF()
            } else {
                view?.loadUrl(url)
            }
        }
        // A missing url extra loads an empty string.
        webView.loadPDF(pdfUrl ?: "")

        btn_share.setVisible(WXUtils.isAbleShare())
        btn_share.setOnClickListener {
            // A null name still goes through string templating, giving a file name that starts
            // with "null".
            WXUtils.shareFile(pdfUrl, "${name}的房租租赁合同.pdf")
        }
    }

    override fun buildView() = R.layout.activity_contract_pdf_layout

    private fun downloadPDF() {
        startDownload(pdfUrl ?: "", "${name}的房租租赁合同.pdf", {
            // The callback may fire many times; the toast shows only when the reported value is
            // exactly 100.
            if (it == 100L) {
                toast("下载完成，请在通知栏查看")
            }
        })
    }
}
