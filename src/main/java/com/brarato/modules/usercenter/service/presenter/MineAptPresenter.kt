/*
 * Loads the company record so the view can build a form, and sends the edited form back through
 * UserService.reviseCompanyInfo. Unlike the account screen, validation errors are shown to the
 * user. On success it shows a toast and closes the host screen, so mContext must be an Activity.
 */
package com.brarato.modules.usercenter.service.presenter

import android.app.Activity
import android.content.Context

import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.ext.excute
import com.brarato.form.helper.Form
import com.brarato.modules.usercenter.service.api.UserService
import com.brarato.modules.usercenter.service.presenter.view.MineAptView
import com.brarato.service.api.SettingsService
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.response.CompanyInfoResponse
import com.brarato.service.present.base.BasePresenter
import com.brarato.utils.ToastUtils

import io.reactivex.functions.Consumer

class MineAptPresenter(internal val mContext: Context, private val mView: MineAptView, override val provider: LifecycleProvider<*>) : BasePresenter<MineAptView>(provider) {


    fun getCompanyInfo() {
        Net.rxRetrofit
                .create(SettingsService::class.java)
                .companyInfo
                .excute(provider,  CommonSubscribe.newInstance(Consumer<CompanyInfoResponse>(){
                    getCompanyInfoSuccess(it)
                }))
    }


    private fun getCompanyInfoSuccess(companyInfoResponse: CompanyInfoResponse) {
        mView.createForm(companyInfoResponse)
    }

    fun submitAptInfo(form: Form) {

        // isValidForm returns a list of messages, and an empty list means the form passed; with
        // two errors, only the first is shown.
        val err = form.isValidForm()
        if (err.isNotEmpty()) {
            ToastUtils.showShort(mContext, err[0])
            return
        }


        form.getValues(false).let {
            val service = Net.rxRetrofit
                    .create(UserService::class.java)
            // The response is typed as Any and never read; a reply that reaches the consumer is
            // treated as success.
            service.reviseCompanyInfo(it).excute(provider,  CommonSubscribe.newInstance(Consumer<Any>(){
                submitSucceed()
            }))
        }

    }

    /**
     * No bus event is posted here, so other screens are not notified of the change.
     */
    internal fun submitSucceed() {
        ToastUtils.showShort(mContext, "修改成功")
        (mContext as Activity).finish()
    }
}
