/*
 * Describes one certificate image by its URL.
 */
package com.brarato.modules.contract.service.entity.response

data class CertifsImagesItem(val url: String = "") {
    /**
     * Because it is declared in the body, name is left out of equals, hashCode, toString and copy.
     */
    var name: String? = ""
}
