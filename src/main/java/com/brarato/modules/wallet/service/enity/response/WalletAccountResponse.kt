/*
 * Holds one nullable account number that only this class can set.
 */
package com.brarato.modules.wallet.service.enity.response

class WalletAccountResponse {
    // 紫云账号
    var zyCardNo: String? = null
        private set

}
