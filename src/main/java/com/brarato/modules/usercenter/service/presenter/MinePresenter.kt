/*
 * Serves the "mine" fragment: it fetches user and company info for the header and opens the meter
 * or wallet screens according to what the server returns. Every request uses the subscriber that
 * shows no progress and is bound to the fragment lifecycle through provider. getAccountInfo also
 * writes companyId into UserCache, so that value is set only after both zipped requests succeed.
 * getMeterType removes duplicate meter types before starting MetersActivity, and getWalletState
 * chooses between the wallet-not-open screen and trade records.
 */
package com.brarato.modules.usercenter.service.presenter

import android.content.Context
import android.content.Intent

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import com.brarato.app.ext.excute
import com.brarato.modules.device.service.api.MeterRecorderService
import com.brarato.modules.device.ui.activity.meter.MetersActivity
import com.brarato.modules.usercenter.service.presenter.view.MineView
import com.brarato.modules.wallet.service.api.WalletService
import com.brarato.modules.wallet.service.enity.response.WalletAccountResponse
import com.brarato.modules.wallet.ui.activity.TradeRecorderActivity
import com.brarato.modules.wallet.ui.activity.WalletNotOpenActivity
import com.brarato.service.api.SettingsService
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.CommonResponse
import com.brarato.service.entity.bean.MeterTypeBean
import com.brarato.service.entity.response.CompanyInfoResponse
import com.brarato.service.entity.response.MeterTypeResponse
import com.brarato.service.entity.response.UserInfoResponse
import com.brarato.service.entity.response.UserInfoZipResponse
import com.brarato.service.present.base.BasePresenter
import com.brarato.base.cache.UserCache
import com.brarato.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

import java.io.Serializable

import org.jetbrains.anko.startActivity

class MinePresenter(private val mContext: Context, override val provider: LifecycleProvider<FragmentEvent>, private val mView: MineView) : BasePresenter<MineView>(provider) {


    fun getAccountInfo() {
        val infoSource = Net.rxRetrofit
                .create(SettingsService::class.java)
                .userInfo

        val companySource = Net.rxRetrofit
                .create(SettingsService::class.java)
                .companyInfo

        Observable.zip(infoSource, companySource, BiFunction<UserInfoResponse, CompanyInfoResponse, UserInfoZipResponse> { userInfoResponse, companyInfoResponse ->
            UserInfoZipResponse(userInfoResponse, companyInfoResponse)
        }).excute(provider,  CommonSubscribe.newInstanceWithOutProgress(Consumer<UserInfoZipResponse>(){
            getUserInfoZipSuccess(it)
        }))
    }


    private fun getUserInfoZipSuccess(userInfoZipResponse: UserInfoZipResponse) {
        val userInfoResponse = userInfoZipResponse.userInfoResponse
        val companyInfoResponse = userInfoZipResponse.companyInfoResponse

        mView.showUserInfo(userInfoZipResponse)

        // Caches the company id for other code that reads UserCache.
        UserCache.companyId = userInfoResponse.companyId
        // 已认证状态值为2
        if (2 == companyInfoResponse!!.authStatus) {
            mView.showCompanyIconLight()
        }
    }


    fun getMeterType() {
        Net.rxRetrofit
                .create(MeterRecorderService::class.java)
                .meterType
                .excute(provider,  CommonSubscribe.newInstanceWithOutProgress(Consumer<CommonResponse<MeterTypeResponse>>(){
                    getMeterTypeSucceed(it)
                }))
    }

    private fun getMeterTypeSucceed(commonResponse: CommonResponse<MeterTypeResponse>) {
        val data = commonResponse.data
        // With no meters, a toast tells the user to add them on the PC side first, and no screen
        // opens.
        if (data.isEmpty()) {
            ToastUtils.showShort(mContext, "您未添加仪表，请先前往PC端添加")
            return
        }
        val mutableList = mutableListOf<MeterTypeBean>()
        // Destructuring takes the fourth and fifth components of each item as name and type id.
        // Note that the bean takes them in the reverse order.
        for ((_, _, _, specName, specTypeId) in data) {
            val meterTypeBean = MeterTypeBean(specTypeId, specName)
            mutableList.add(meterTypeBean)
        }

        // Duplicates are dropped by contains, which uses MeterTypeBean.equals, and first-seen
        // order is kept. Under value equality, [A, A, B] becomes [A, B].
        val singleList = mutableListOf<MeterTypeBean>()
        for (meterTypeBean in mutableList) {
            if (!singleList.contains(meterTypeBean)) {
                singleList.add(meterTypeBean)
            }
        }

        val intent = Intent(mContext, MetersActivity::class.java)
        // mutableListOf builds an ArrayList, so the cast to Serializable holds and the whole list
        // travels as one extra.
        intent.putExtra("meterType", singleList as Serializable)
        mContext.startActivity(intent)
    }


    fun getWalletState() {

        Net.rxRetrofit.create(WalletService::class.java)
                .accountState.excute(provider,  CommonSubscribe.newInstanceWithOutProgress(Consumer<WalletAccountResponse>(){
                    getWalletStateSuccess(it)
                }))
    }

    private fun getWalletStateSuccess(response: WalletAccountResponse) {
        // A null or empty zyCardNo means the wallet is not open. For example, "" leads to
        // WalletNotOpenActivity.
        if (response.zyCardNo == null || response.zyCardNo!!.isEmpty()) {
            mContext.startActivity<WalletNotOpenActivity>()
        } else {
            mContext.startActivity<TradeRecorderActivity>()
        }
    }


}
