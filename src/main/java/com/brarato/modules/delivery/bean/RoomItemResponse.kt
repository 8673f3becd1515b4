/*
 * Wraps the room item list so it can be parsed as a single object.
 */
package com.brarato.modules.delivery.bean

import com.brarato.modules.contract_tenant.bean.RoomItem

data class RoomItemResponse(val roomItems: List<RoomItem>)
