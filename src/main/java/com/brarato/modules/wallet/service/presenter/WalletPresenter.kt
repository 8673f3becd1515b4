/*
 * Loads the wallet screen by requesting proceeds info and the proceeds income list from
 * WalletService together. Observable.zip pairs the first emission of each request into one
 * WalletInfoZip, so the view gets nothing until both responses arrive, and an error from either
 * ends the combined stream. The result goes through enqueue with the lifecycle provider to
 * WalletView.showWalletInfo.
 */
package com.brarato.modules.wallet.service.presenter

import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.base.mvp.BasePresenter
import com.brarato.modules.wallet.service.api.WalletService
import com.brarato.modules.wallet.service.enity.response.WalletInfoZip
import com.brarato.modules.wallet.service.enity.response.WalletProceedsIncomeItem
import com.brarato.modules.wallet.service.enity.response.WalletProceedsInfo
import com.brarato.modules.wallet.service.presenter.view.WalletView
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class WalletPresenter(private val mView: WalletView, provider: LifecycleProvider<*>) : BasePresenter<WalletView>(provider) {

    fun getInfo() {
        val proceedsInfo = Net.rxRetrofit.create(WalletService::class.java).proceedsInfo()
        val proceedsIncome = Net.rxRetrofit.create(WalletService::class.java).proceedsIncome()
        Observable.zip(proceedsInfo, proceedsIncome, BiFunction<WalletProceedsInfo, List<WalletProceedsIncomeItem>, WalletInfoZip> { info, income -> WalletInfoZip(info, income) })
                .enqueue(provider) {
                    mView.showWalletInfo(it)
                }
    }
}
