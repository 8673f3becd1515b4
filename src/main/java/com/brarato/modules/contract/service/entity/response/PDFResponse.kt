/*
 * Carries one URL string as a response value, empty by default.
 */
package com.brarato.modules.contract.service.entity.response

data class PDFResponse(val url:String="")
