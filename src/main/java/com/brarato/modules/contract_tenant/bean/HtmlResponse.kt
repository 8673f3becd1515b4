/*
 * Wraps the contract text returned as HTML in a single non-null field.
 */
package com.brarato.modules.contract_tenant.bean

data class HtmlResponse(
    val contractHtml: String,
)
