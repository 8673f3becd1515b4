package com.brarato.modules.usercenter.service.presenter.view

import com.brarato.service.entity.response.UserInfoZipResponse

/**
 * View of MinePresenter (the older "mine" tab, ui.fragment.MineFragment).
 */
interface MineView {
    fun showUserInfo(entity: UserInfoZipResponse)

    /**
     * The company is authenticated: its icon is lit.
     */
    fun showCompanyIconLight()
}
