package com.brarato.modules.wallet.service.enity.response

/**
 * One month's income on the wallet chart; WalletInfoZip keeps the list as plain numbers.
 */
typealias WalletProceedsIncomeItem = Float
