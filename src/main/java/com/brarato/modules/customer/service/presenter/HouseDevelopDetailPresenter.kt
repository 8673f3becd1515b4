/*
 * Runs the detail screen for one potential source. It loads the source's info and follow-up
 * records over Retrofit and passes the results to HouseDevelopDetailView. Every request is bound
 * to the activity lifecycle provider. The two reads stop silently unless the user holds their
 * permission code. Follow-ups are entered in a popup kept in followUpWindow; a successful submit
 * closes the popup and reloads the list, and an activity DESTROY closes any popup still open.
 */
package com.brarato.modules.customer.service.presenter

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.modules.customer.service.api.HouseDevelopApi
import com.brarato.modules.customer.service.presenter.view.HouseDevelopDetailView
import com.brarato.modules.customer.ui.popupwindow.HouseDevelopPopFollowUp
import com.brarato.modules.customer.ui.popupwindow.PopFollowUp
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.response.EmptyResponse
import com.brarato.service.entity.response.FollowUpInfoResponse
import com.brarato.service.entity.response.HouseDevelopInfo
import com.brarato.common.UserManager
import com.brarato.net.Net
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.popupwindow.PopupWindowManager
import com.brarato.utils.ToastUtils
import io.reactivex.functions.Consumer

/**
 * 潜在客源
 */
class HouseDevelopDetailPresenter(private val mContext: Context,
                                  private val mView: HouseDevelopDetailView,
                                  provider: LifecycleProvider<ActivityEvent>) : BasePresenter<HouseDevelopDetailView>(provider) {
    /**
     * The follow-up popup now shown, or null. followUp sets it, and a successful submit clears it.
     */
    private var followUpWindow: PopupWindow? = null

    init {
        // Registered at construction, so a popup left open is still dismissed when the activity is
        // destroyed.
        dismissFollowUpOnDestroy(provider)
    }

    /**
     * 页面销毁时关闭跟进弹窗
     * @param provider
     */
    private fun dismissFollowUpOnDestroy(provider: LifecycleProvider<ActivityEvent>) {
        // Receives every lifecycle event, but only DESTROY does anything here.
        provider.lifecycle().subscribe(Consumer { event ->
            if (event === ActivityEvent.DESTROY) {
                followUpWindow?.dismiss()
            }
        })
    }

    /**
     * 获取潜在客源跟进列表
     *
     * @param id  潜在客源ID
     */
    fun getHouseDevelopFollows(id: Int) {
        // Without HOUSEPOTENTIAL_L this returns before any request, so the view keeps whatever
        // list it already shows.
        if (!UserManager.getInstance().hasPermission("HOUSEPOTENTIAL_L")) {
            return
        }

        val observable = Net.rxRetrofit.create(HouseDevelopApi::class.java).getHouseDevelopFollows(id)
        // On success the list is copied into a mutable list for the view. No error Consumer is
        // given, so failures do not reach mView.
        observable.excute(provider, CommonSubscribe.newInstanceWithOutProgress(
                Consumer<List<FollowUpInfoResponse>> { mView.showFollows(it.toMutableList()) }))
    }

    /**
     * 获取潜在客源信息
     * @param id
     */
    fun getHouseDevelopInfo(id: Int) {

        // Without HOUSEPOTENTIAL_R neither the server data nor the local fallback is shown.
        if (!UserManager.getInstance().hasPermission("HOUSEPOTENTIAL_R")) {
            return
        }

        val observable = Net.rxRetrofit.create(HouseDevelopApi::class.java).getHouseDevelopInfo(id)
        // On any request error the view falls back to showLocalHouseDevelopInfo instead of the
        // server result.
        observable.excute(provider, CommonSubscribe.newInstanceWithOutProgress(
                Consumer<HouseDevelopInfo> { mView.showHouseDevelopInfo(it) },
                Consumer<Throwable> { mView.showLocalHouseDevelopInfo() }))
    }


    /**
     * 放弃跟进
     */
    fun giveUpFollow(info: HouseDevelopInfo) {
        // A sourceType of 1 posts an action with actionType 5, a fixed comment and the id. Any
        // other value calls publicToPrivate with info.id.
        val observable = if (info.sourceType != 1)
            Net.rxRetrofit.create(HouseDevelopApi::class.java).publicToPrivate(info.id)
        else
            Net.rxRetrofit.create(HouseDevelopApi::class.java).action(mutableMapOf("actionType" to 5, "comment" to "放弃跟进", "housePotentialId" to info.id))
        observable.excute(provider,
                CommonSubscribe.newInstanceWithOutProgress(
                        Consumer<EmptyResponse> { mView.giveUpSucceed() }))
    }

    /**
     * 跟进
     * @param id
     * @param main
     */
    fun followUp(id: Int, main: RelativeLayout) {

        // Casts mContext to Activity, so a non-Activity context makes this call throw.
        val followUp = HouseDevelopPopFollowUp(mContext as Activity, object : PopFollowUp.IFollowUp {
            override fun follow(comment: String, position: Int) {
                // Only an empty string is rejected: a toast appears, nothing is sent and the popup
                // stays open.
                if (comment.isEmpty()) {
                    ToastUtils.showShort(mContext, "请填写跟进记录")
                    return
                }
                // Posts actionType 6 with the typed comment and the source id.
                val observable = Net.rxRetrofit.create(HouseDevelopApi::class.java).action(mutableMapOf("actionType" to 6, "comment" to comment, "housePotentialId" to id))

                observable.excute(provider,
                        CommonSubscribe.newInstanceWithOutProgress(
                                Consumer<EmptyResponse> {
                                    // Dismisses and clears the popup before reloading. The reload
                                    // still needs HOUSEPOTENTIAL_L to refresh the list.
                                    followUpWindow?.dismiss()
                                    followUpWindow = null
                                    getHouseDevelopFollows(id)
                                }))
            }
        })
        // Shows the popup at the bottom of main, full width and as tall as its content, and keeps
        // the returned window for later dismissal.
        followUpWindow = PopupWindowManager.getInstance().showPop(followUp, R.layout.follow_up_popup_window, MATCH_PARENT, WRAP_CONTENT, main, Gravity.BOTTOM, 0, 0)
    }
}
