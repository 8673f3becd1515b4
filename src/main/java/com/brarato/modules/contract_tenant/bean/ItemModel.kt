/*
 * Groups candidate and chosen rooms under a named item; toString yields just the name for display.
 */
package com.brarato.modules.contract_tenant.bean

data class ItemModel(
    val id: Int,
    val name: String,
    val bizType: Int,
    val isDefault: Int,
    val totalCount: Int,
    val clist: List<RoomItem>?, //可选房间
    val rlist: List<RoomItem>? //已选房间
) {
    override fun toString(): String {
        return this.name
    }
}
