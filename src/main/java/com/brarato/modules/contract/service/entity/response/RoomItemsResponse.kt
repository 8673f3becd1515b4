/*
 * Wraps a list of room items as one response object.
 */
package com.brarato.modules.contract.service.entity.response

import com.brarato.modules.contract_tenant.bean.RoomItem

class RoomItemsResponse(val roomItems: List<RoomItem>)
