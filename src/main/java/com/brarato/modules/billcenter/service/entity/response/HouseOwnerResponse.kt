/*
 * Holds seven read-only values as received, and each one must be supplied to construct it because
 * none can be null.
 */
package com.brarato.modules.billcenter.service.entity.response

class HouseOwnerResponse(val id: String,
                         val leafFlag: Int,
                         val name: String,
                         val originId: String,
                         val parentId: String,
                         val reserve1: String,
                         val reserve2: String)
