/*
 * Shows a fixed layout for a wallet that is not open yet.
 */
package com.brarato.modules.wallet.ui.activity

import android.view.View
import com.brarato.R
import com.brarato.app.ext.setNormalColor
import com.brarato.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_wallet_not_open.*

class WalletNotOpenActivity : BaseActivity() {

    override fun buildView(): Int = R.layout.activity_wallet_not_open

    // The only setup step is the title bar; the layout comes from buildView.
    override fun viewDidCreated() {
        initTitleBar()
    }

    private fun initTitleBar() {
        title_bar.setNormalColor(this)
        // setTitle returns the bar, so the icon and back click chain onto it, and the back arrow
        // behaves like the system back key.
        title_bar.setTitle(getString(R.string.title_wallet))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener {
                    onBackPressed()
                })
    }
}
