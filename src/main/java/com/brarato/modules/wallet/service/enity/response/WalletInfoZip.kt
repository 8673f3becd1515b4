/*
 * Pairs a WalletProceedsInfo with a list of Float values.
 */
package com.brarato.modules.wallet.service.enity.response

data class WalletInfoZip (
        val walletProceedsInfo: WalletProceedsInfo,
        val list: List<Float>
)
