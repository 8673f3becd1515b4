/*
 * Shows a withdrawal notice text handed over by the caller, with one button that leaves the screen
 * through the normal back handling.
 */
package com.brarato.modules.wallet.ui.activity

import android.content.Context
import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.onClick
import com.brarato.ext.push
import kotlinx.android.synthetic.main.activity_wallet_with_draw_notice.*

class WalletWithDrawNoticeActivity : BaseActivity() {

    companion object {
        private const val EXTRA_NOTICE = "EXTRA_NOTICE"
        fun actionStart(context: Context?, notice: String) {
            // A null context is ignored, and no screen is started.
            if (context != null) {
                context.push<WalletWithDrawNoticeActivity>(EXTRA_NOTICE to notice)
            }
        }
    }

    override fun buildView(): Int = R.layout.activity_wallet_with_draw_notice

    private val notice: String? by lazy { intent.getStringExtra(EXTRA_NOTICE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //设置actionbar，参数1为actionbar的标题
        setToolbar(getString(R.string.title_wallet_with_draw_success))

        initView()
    }

    private fun initView() {
        // If the extra is missing, notice is null and the text view shows nothing.
        tv_empty.text = notice
        mBtn.onClick {
            onBackPressed()
        }
    }
}
