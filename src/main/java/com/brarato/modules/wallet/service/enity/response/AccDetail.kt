/*
 * Account details from FinanceApi.accs, where the alias and name may be null.
 */
package com.brarato.modules.wallet.service.enity.response

data class AccDetail(
        val id: Long,
        val merAlias: String?,
        val merName: String?,
        val shroffAccount: String
)
