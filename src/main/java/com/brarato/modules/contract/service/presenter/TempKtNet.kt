/*
 * Holds a standalone company-info request that runs inside the activity's loading wrapper and
 * hands the response to the given callback.
 */
package com.brarato.modules.contract.service.presenter

import com.brarato.base.ui.BaseActivity
import com.brarato.modules.usercenter.service.UserService
import com.brarato.net.Net
import com.brarato.net.loading

object TempKtNet {
    /***********************************************************
     *                       单独的kt方式接口请求
     ******************************************************** */

    fun getCompanyInfo(activity: BaseActivity?, callback: CompanyInfoCallback) {
        // With a null activity, no request is made and the callback is never called.
        activity?.loading {
            Net.jsonRetrofit
                .create(UserService::class.java)
                .companyInfo()
                .let { callback.onResponse(it) }
        }
    }
}
