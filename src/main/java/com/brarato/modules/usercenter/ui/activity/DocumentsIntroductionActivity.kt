package com.brarato.modules.usercenter.ui.activity

import com.brarato.R
import com.brarato.ui.base.BaseWebViewActivity

/**
 * Shows a web page under the documents title by giving the base web view screen a fixed title and
 * address.
 */
class DocumentsIntroductionActivity : BaseWebViewActivity() {

    override fun setTitleName(): CharSequence = getString(R.string.title_document)

    override fun setLoadUrl(): String? = "https://www.rental-app.example"
}
