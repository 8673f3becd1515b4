package com.brarato.modules.usercenter.service.presenter

import android.app.Activity
import android.content.Context

import com.eightbitlab.rxbus.Bus
import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.ext.excute
import com.brarato.app.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.modules.usercenter.service.api.UserService
import com.brarato.modules.usercenter.service.presenter.view.MineAccountView
import com.brarato.service.api.SettingsService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.event.ModifyAccountEvent
import com.brarato.service.entity.response.CompanyInfoResponse
import com.brarato.service.entity.response.ModifyPersonalInfoResponse
import com.brarato.service.entity.response.UserInfoResponse
import com.brarato.service.entity.response.UserInfoZipResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.utils.ToastUtils
import com.brarato.utils.image.Image
import com.brarato.utils.image.Uploader

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The lifecycle provider passed to excute ties each request to the screen's lifecycle.
 */
class MineAccountPresenter(private val mContext: Context, private val mView: MineAccountView, private val provider: LifecycleProvider<*>) : BasePresenter<MineAccountView>(provider) {

    override fun getProvider(): LifecycleProvider<*> {
        return provider
    }


    fun getUserInfo() {
        val infoSource = BaseHttpMethod.getInstance()
                .create(SettingsService::class.java)
                .userInfo

        val companySource = BaseHttpMethod.getInstance()
                .create(SettingsService::class.java)
                .companyInfo

        // zip emits only once both requests have succeeded; if either fails, nothing reaches the
        // form and the subscriber gets the error.
        val infoObservable = Observable.zip(infoSource, companySource, object : BiFunction<UserInfoResponse, CompanyInfoResponse, UserInfoZipResponse> {
            override fun apply(hostInfoResponse: UserInfoResponse, companyInfoResponse: CompanyInfoResponse): UserInfoZipResponse {
                return UserInfoZipResponse(hostInfoResponse, companyInfoResponse)
            }
        })
        infoObservable.excute(provider,  CommonSubscribe.newInstance(mContext, Consumer<UserInfoZipResponse>(){
            getUserInfoZipSuccess(it)
        }))


    }

    private fun getUserInfoZipSuccess(userInfoZipResponse: UserInfoZipResponse) {
        mView.createForm(userInfoZipResponse)
    }

    fun submitAccountInfo(form: Form) {
        // An invalid form sends nothing to the server.
        if(form.extIsNotValid()){
            return
        }

        form.getValue(false).subscribe {
            submit(it)
        }
    }

    private fun submit(value: MutableMap<String, Any?>){
        val method = BaseHttpMethod.getInstance()
                .create(UserService::class.java)
        // A non-null photo is taken to be a newly picked Image, and the cast throws if it is
        // anything else. It is uploaded before the profile is revised.
        if (value["photo"] != null) {
            Uploader.defaultLoader()
                    .upload(mContext, Uploader.Prefix.avatar, value["photo"] as Image)
                    .flatMap {
                        // Only the first upload result is used. Its name replaces the Image in the
                        // map, so the request carries the stored name rather than the local image.
                        // The !! throws if the name is null.
                        value["photo"] = it[0].name!!
                        // The revise request runs on the IO scheduler after the upload has
                        // finished.
                        method.reviseUseInfo(value).subscribeOn(Schedulers.io())
                    }.excute(provider,  CommonSubscribe.newInstance(mContext, Consumer<ModifyPersonalInfoResponse>(){
                        submitSucceed()
                    }))
        } else {
            method.reviseUseInfo(value).excute(provider,  CommonSubscribe.newInstance(mContext, Consumer<ModifyPersonalInfoResponse>(){
                submitSucceed()
            }))
        }
    }



    /**
     * The event is sent before the screen closes so that listeners can reload the account.
     * mContext must be an Activity, or the cast throws.
     */
    private fun submitSucceed() {
        Bus.send(ModifyAccountEvent())
        ToastUtils.showShort(mContext, "修改成功")
        (mContext as Activity).finish()
    }
}
