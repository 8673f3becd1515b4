package com.brarato.modules.usercenter.service.presenter.view

import com.brarato.service.entity.response.UserInfoZipResponse

/**
 * View of MineAccountPresenter (MineAccountActivity): builds the personal-info form from the
 * loaded user and company info.
 */
interface MineAccountView {
    fun createForm(userInfoZipResponse: UserInfoZipResponse)
}
