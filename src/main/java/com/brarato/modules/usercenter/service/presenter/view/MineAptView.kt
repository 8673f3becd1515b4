package com.brarato.modules.usercenter.service.presenter.view

import com.brarato.service.entity.response.CompanyInfoResponse

/**
 * View of MineAptPresenter (MineAptActivity): builds the company form from the loaded info.
 */
interface MineAptView {
    fun createForm(companyInfoResponse: CompanyInfoResponse)
}
