/*
 * Holds a delivery's room items and ids, split into two lists by commonArea.
 */
package com.brarato.modules.delivery.bean

import com.brarato.modules.contract_tenant.bean.RoomItem

import java.io.Serializable

class DeliverItemData(
    var items: List<RoomItem>,
    var bizType: Int,
    var houseId: Int,
    var roomId: Int,
    var modelId: Int,
    var isNewContract: Boolean = false,
    // 是否可编辑
    var editable: Boolean = true
) : Serializable {
    /**
     * rList gets commonArea 0 and cList gets 1, both set once at construction. Reassigning items
     * later leaves them stale, and other values fall into neither list.
     */
    val rList = items.filter { it.commonArea == 0 }
    val cList = items.filter { it.commonArea == 1 }
}
