/*
 * Holds a wallet's balance and income totals as Float values, plus an error code string and two
 * Int flags.
 */
package com.brarato.modules.wallet.service.enity.response

/**
 * The property names mix snake_case and camelCase. No property is nullable, so every value must be
 * supplied when the object is built.
 */
data class WalletProceedsInfo(val available_Vol: Float,
                              val commonAvailableVol: Float,
                              val curr_month_income: Float,
                              val errorCode: String,
                              val isOpenMXB: Int,
                              val ocurr_income: Float,
                              val readyPurchaseAmount: Float,
                              val regAvailableVol: Float,
                              val total_income: Float,
                              val total_vol: Float,
                              val payCodeFlag: Int,
                              val canQuickBalance: Float
)
