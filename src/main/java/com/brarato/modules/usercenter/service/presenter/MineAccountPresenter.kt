/*
 * Loads the user's profile together with the company record and gives both to the view to build an
 * edit form, then sends the edited values back to the server. getUserInfo zips the two
 * SettingsService requests, so the view gets a single UserInfoZipResponse only after both replies
 * arrive. submitAccountInfo checks the form and passes its value map to submit, which first turns
 * any photo entry into a stored image name. A successful save posts a ModifyAccountEvent on the
 * bus, shows a toast and closes the host screen.
 */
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
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.event.ModifyAccountEvent
import com.brarato.service.entity.response.CompanyInfoResponse
import com.brarato.service.entity.response.ModifyPersonalInfoResponse
import com.brarato.service.entity.response.UserInfoResponse
import com.brarato.service.entity.response.UserInfoZipResponse
import com.brarato.service.present.base.BasePresenter
import com.brarato.utils.ToastUtils
import com.brarato.image.ImageManager
import com.brarato.image.ImagePrefix
import com.brarato.service.image.Image
import com.brarato.service.image.UriImage
import faraday.utils.FaradayMedia

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * mContext must be an Activity, because submitSucceed casts it in order to finish the screen.
 */
class MineAccountPresenter(private val mContext: Context, private val mView: MineAccountView, override val provider: LifecycleProvider<*>) : BasePresenter<MineAccountView>(provider) {


    fun getUserInfo() {
        val infoSource = Net.rxRetrofit
                .create(SettingsService::class.java)
                .userInfo

        val companySource = Net.rxRetrofit
                .create(SettingsService::class.java)
                .companyInfo

        // zip pairs the first emission of each source, so if either request fails the combined
        // stream fails and createForm is never called.
        val infoObservable = Observable.zip(infoSource, companySource, object : BiFunction<UserInfoResponse, CompanyInfoResponse, UserInfoZipResponse> {
            override fun apply(hostInfoResponse: UserInfoResponse, companyInfoResponse: CompanyInfoResponse): UserInfoZipResponse {
                return UserInfoZipResponse(hostInfoResponse, companyInfoResponse)
            }
        })
        infoObservable.excute(provider,  CommonSubscribe.newInstance(Consumer<UserInfoZipResponse>(){
            getUserInfoZipSuccess(it)
        }))


    }

    private fun getUserInfoZipSuccess(userInfoZipResponse: UserInfoZipResponse) {
        mView.createForm(userInfoZipResponse)
    }

    fun submitAccountInfo(form: Form) {
        // When extIsNotValid reports true, nothing is sent.
        if(form.extIsNotValid()){
            return
        }

        // The map goes straight to submit, which may overwrite or remove its photo entry in place.
        form.getValues(false).let {
            submit(it)
        }
    }

    private fun submit(value: MutableMap<String, Any>){
        val service = Net.rxRetrofit
                .create(UserService::class.java)
        // A non-null photo is the avatar element's Image, and the cast throws if it is anything
        // else. A newly picked (local) image is uploaded under the avatar prefix; a server image
        // keeps its stored name. The name replaces the Image in the map, so the request carries
        // the stored name rather than the image; without a name no photo is sent.
        if (value["photo"] != null) {
            val photo = value["photo"] as Image
            // One local file is uploaded, so the name is read from the first entry of the result
            // list.
            val name = if (photo is UriImage) {
                ImageManager.uploadAsync(ImagePrefix.avatar, listOf(FaradayMedia.Image.local(null, photo.file()?.path)))[0]["name"]
            } else {
                photo.server()?.name
            }
            if (name != null) value["photo"] = name else value.remove("photo")
            // Only the photo branch subscribes the request on the io scheduler; both branches
            // handle success the same way.
            service.reviseUseInfo(value).subscribeOn(Schedulers.io())
                    .excute(provider,  CommonSubscribe.newInstance(Consumer<ModifyPersonalInfoResponse>(){
                        submitSucceed()
                    }))
        } else {
            service.reviseUseInfo(value).excute(provider,  CommonSubscribe.newInstance(Consumer<ModifyPersonalInfoResponse>(){
                submitSucceed()
            }))
        }
    }



    /**
     * The event is sent before the toast and before finish, so subscribers can refresh before this
     * screen closes.
     */
    private fun submitSucceed() {
        Bus.send(ModifyAccountEvent())
        ToastUtils.showShort(mContext, "修改成功")
        (mContext as Activity).finish()
    }
}
