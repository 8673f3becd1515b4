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
        val observable1 = Net.rxRetrofit.create(WalletService::class.java).proceedsInfo()
        val observable2 = Net.rxRetrofit.create(WalletService::class.java).proceedsIncome()
        Observable.zip(observable1, observable2, BiFunction<WalletProceedsInfo, List<WalletProceedsIncomeItem>, WalletInfoZip> { t1, t2 -> WalletInfoZip(t1, t2) })
                .enqueue(provider) {
                    mView.showWalletInfo(it)
                }
    }
}
