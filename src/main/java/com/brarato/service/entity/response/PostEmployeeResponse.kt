/*
 * Holds one serializable employee post record whose fields all default to empty strings.
 */
package com.brarato.service.entity.response

import java.io.Serializable

data class PostEmployeeResponse(
    val originId: String="",
    val name: String="",
    val id: String="",
    val parentId: String=""
) : Serializable {
    /**
     * Returns only the name, so string conversion shows the post name alone.
     */
    override fun toString(): String {
        return name
    }
}
