/*
 * Top-up types, each carrying a fixed numeric id.
 */
package com.brarato.modules.contract_tenant.model

enum class TopUpType(val id: Int) {

    /**
     * 授权码
     */
    AUTH(15),

    /**
     * 电子签
     */
    SEAL(13)
}
