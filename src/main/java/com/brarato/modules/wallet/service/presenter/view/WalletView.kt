/*
 * Receives the combined proceeds info and income list for display.
 */
package com.brarato.modules.wallet.service.presenter.view

import com.brarato.modules.wallet.service.enity.response.WalletInfoZip

interface WalletView {

    fun showWalletInfo(it: WalletInfoZip)
}
