/*
 * Callbacks for the withdraw screen: the loaded bank list, which can be null, and the proceeds
 * info.
 */
package com.brarato.modules.wallet.service.presenter.view

import com.brarato.modules.wallet.service.enity.response.BankInfoResponse
import com.brarato.modules.wallet.service.enity.response.WalletProceedsInfo

interface WithdrawCashView {

    fun getBanksSucceed(banks: MutableList<BankInfoResponse>?)

    fun getProceedSucceed(r: WalletProceedsInfo)
}
