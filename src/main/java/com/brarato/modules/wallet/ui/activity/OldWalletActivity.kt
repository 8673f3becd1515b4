/*
 * Shows the wallet screen as one or two tabs: direct trade reconciliation and the wallet. A
 * company-info request decides which tabs appear and whether a title-bar action for the new
 * version is offered. initData sets the three show flags from the response and only then calls
 * initView, because the titles, the title bar and the first fragment all read those flags. The
 * centre-title tabs report an index into titles. That index is mapped back to a fragment by its
 * label, and switchFragment hides the current fragment and shows the chosen one.
 */
package com.brarato.modules.wallet.ui.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.getDp
import com.brarato.ui.widget.TitleBar
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.modules.house.share.ui.widget.setCustomCenterTitle
import com.brarato.modules.usercenter.service.UserService
import com.brarato.modules.wallet.ui.fragment.OldDirectTradeFragment
import com.brarato.modules.wallet.ui.fragment.OldWalletFragment
import com.brarato.net.Net
import com.brarato.net.loading

import faraday.bridge.FlutterRoute
import faraday.pushFlutter

class OldWalletActivity : BaseActivity() {
    private lateinit var directTradeFragment: OldDirectTradeFragment
    private lateinit var walletFragment: OldWalletFragment
    private var showTradeRecord = true //显示直连对账
    private var showWallet = true //显示 我的钱包 (旧版钱包)
    private var showNewVersion = false //新钱包
    private val titles: MutableList<String> = ArrayList()

    /**
     * This action is added to the title bar only when showNewVersion is true (see initTitleBar).
     * It still checks the flag when tapped: if false it only shows a tip dialog, and if true it
     * opens the Flutter wallet home page and closes this screen.
     */
    private val textAction: TitleBar.Action = object : TitleBar.TextAction("切至新版") {
        override fun performAction(view: View) {
            if (!showNewVersion) {
                TipDialog(this@OldWalletActivity).showTip(
                    "请前往网页端开户",
                    "新版钱包开户成功后，将暂停原有收款功能，后续在线收款均进入“新款钱包”",
                    "我知道了"
                )
            } else {
                this@OldWalletActivity.pushFlutter(FlutterRoute.WalletHomePage)
                finish()
                // Called right after finish so this close uses the in_from_left / out_from_right
                // animation pair.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right)
            }
        }
    }

    override fun buildView(): Int = R.layout.activity_old_wallet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    private fun initData() {
        // initView runs inside the same block after the response, so it sees the final flag
        // values. If settlePlan is neither 14 nor 18, the defaults stay: both tabs are shown and
        // there is no new-version action.
        loading {
            val companyResponse =
                Net.jsonRetrofit.create(UserService::class.java).companyInfo()
            // Example: settlePlan 18 with isUsedZT false and isUsedMXB true gives titles ["旧版钱包"]
            // only, plus the switch action.
            if (companyResponse.settlePlan == 14 ||
                companyResponse.settlePlan == 18
            ) {
                showTradeRecord = companyResponse.isUsedZT
                showWallet = companyResponse.isUsedMXB
                // Inside this branch the expression is always true, so showNewVersion becomes true
                // whenever the flags are taken from the response.
                showNewVersion = companyResponse.settlePlan == 14 ||
                        companyResponse.settlePlan == 18
            }
            initView()
        }
    }

    private fun initView() {
        if (showTradeRecord) {
            titles.add("直连对账")
        }
        if (showWallet) {
            // The wallet tab is labelled 旧版钱包 when the new version is offered and 我的钱包 otherwise.
            titles.add(if (showNewVersion) "旧版钱包" else "我的钱包")
        }
        initTitleBar()
        // Both fragments are created even when only one tab exists. A fragment is attached to the
        // container only the first time switchFragment selects it.
        walletFragment = OldWalletFragment()
        directTradeFragment = OldDirectTradeFragment()
        // If both flags are false, titles is empty and no fragment is shown.
        // The trade tab comes first whenever it is present.
        titles.firstOrNull()?.let {
            switchFragment(if (it == "直连对账") directTradeFragment else walletFragment)
        }
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.titleBar).setLeftImageResource(R.drawable.icon_black_back)
        findViewById<TitleBar>(R.id.titleBar).setLeftClickListener { onBackPressed() }
        if (showNewVersion) {
            findViewById<TitleBar>(R.id.titleBar).addAction(textAction)
            val viewByAction = findViewById<TitleBar>(R.id.titleBar).getViewByAction(textAction)
            // The action's view is cast to TextView so it can be styled as 16sp text in the
            // theme's primary colour, with 10dp of right padding.
            val textView = viewByAction as TextView
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView.setTextColor(ThemeCache.getPrimary())
            textView.setPadding(0, 0, getDp(10), 0)
        }
        findViewById<TitleBar>(R.id.titleBar).setCustomCenterTitle(
            setCustomCenterTitle(
                context,
                titles.toList(),
                { switchFragment(if (titles[it] == "直连对账") directTradeFragment else walletFragment) },
                16f
            ),
        )
    }

    /**
     * 切换fragment
     *
     * @param fragment 要显示的fragment
     */
    private fun switchFragment(fragment: Fragment) {
        // Re-selecting the tab that is already shown returns before any transaction is opened.
        if (currentFragment === fragment) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        // Each instance is added only once. Later switches only hide and show, so each fragment
        // keeps its view state between tab changes.
        if (!fragment.isAdded) {
            transaction.add(R.id.frameLayout, fragment)
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment!!)
        }
        transaction.show(fragment)
        currentFragment = fragment
        // commitAllowingStateLoss lets the switch commit even after the activity state has been
        // saved; such a change may not be restored.
        transaction.commitAllowingStateLoss()
    }

    /**
     * 当前fragemnt
     */
    private var currentFragment: Fragment? = null
}
