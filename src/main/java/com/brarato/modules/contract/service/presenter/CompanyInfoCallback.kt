/*
 * Declares the single callback that receives a CompanyInfoResponse once it arrives.
 */
package com.brarato.modules.contract.service.presenter

import com.brarato.service.entity.response.CompanyInfoResponse

interface CompanyInfoCallback {
    fun onResponse(response: CompanyInfoResponse)
}
