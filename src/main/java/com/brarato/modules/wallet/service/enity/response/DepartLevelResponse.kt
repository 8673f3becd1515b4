/*
 * Immutable record for one tree node with its own id, parent id, name and leaf flag.
 */
package com.brarato.modules.wallet.service.enity.response

data class DepartLevelResponse(
        val id: String,
        val originId: String,
        val parentId: String,
        val name: String,
        val leafFlag: Int,
        val reserve1: String,
        val reserve2: String
)
