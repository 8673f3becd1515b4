/*
 * Backs a cleaning work-order detail screen by calling CleanService endpoints and passing the
 * results to a WorkOrderDetailView. getInfo loads the record into updateInfo. Each edit method
 * sends one field and, on success, calls changeSucceed, which re-fetches the action history
 * through getActionRecorder. That history fetch depends on the CLEAN_C permission, so without it
 * edits still go through but the list on screen stays unchanged.
 */
package com.brarato.modules.device.service.presenter

import android.content.Context

import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.ext.excute
import com.brarato.modules.device.service.api.CleanService
import com.brarato.modules.device.service.present.view.WorkOrderDetailView
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.modules.device.service.entity.ManagerInfoResponse
import com.brarato.modules.device.service.entity.ManagerRecorder
import com.brarato.common.UserManager
import com.brarato.service.present.base.BasePresenter
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.EmptyUtils

import io.reactivex.functions.Consumer

import java.util.Date

class ManagerCleanPresenter(private val mContext: Context,
                            private val mView: WorkOrderDetailView,
                            override val provider: LifecycleProvider<*>) : BasePresenter<WorkOrderDetailView>(provider) {

    /**
     * An id of 0 means there is no order: the method returns without a request and without any
     * view callback, and every other public method here follows the same rule.
     */
    fun getInfo(id: Int) {
        if (id == 0) {
            return
        }
        Net.rxRetrofit.create(CleanService::class.java)
                .getCleanInfo(id)
                .excute(provider, CommonSubscribe.newInstance(Consumer<ManagerInfoResponse> {
                    mView.updateInfo(it)
                }))
    }

    fun changeTrackUser(id: Int, trackUserId: Int) {
        if (id == 0) {
            return
        }
        // The response of this update is ignored; success is shown only by the history refresh in
        // changeSucceed.
        val map = HashMap<String, Any>()
        map["trackUserId"] = trackUserId
        Net.rxRetrofit.create(CleanService::class.java)
                .updateAssign(id, map)
                .excute(provider, CommonSubscribe.newInstance(Consumer<ManagerInfoResponse> {
                    changeSucceed(id)
                }))
    }

    fun changeVisitTime(id: Int, date: Date) {
        if (id == 0) {
            return
        }
        val map = HashMap<String, Any>()
        // The date goes out as text in the pattern yyyy-MM-dd HH:mm:ss, so seconds are kept and
        // milliseconds dropped.
        val time = DateConvertUtils.dateToString(date, "yyyy-MM-dd HH:mm:ss")
        map["visitTime"] = time
        Net.rxRetrofit.create(CleanService::class.java)
                .updateVisitTime(id, map)
                .excute(provider, CommonSubscribe.newInstance(Consumer<ManagerInfoResponse> {
                    changeSucceed(id)
                }))
    }

    fun changeState(id: Int, state: Int) {
        if (id == 0) {
            return
        }
        val map = HashMap<String, Any>()
        // The state argument is sent under the key priority, whereas the repair presenter sends
        // its state under repairState.
        map["priority"] = state
        Net.rxRetrofit.create(CleanService::class.java)
                .updateState(id, map)
                .excute(provider, CommonSubscribe.newInstance(Consumer<ManagerInfoResponse> {
                    changeSucceed(id)
                }))
    }

    fun changeStatus(id: Int, status: Int) {
        if (id == 0) {
            return
        }
        val map = HashMap<String, Any>()
        map["status"] = status
        Net.rxRetrofit.create(CleanService::class.java)
                .updateStatus(id, map)
                .excute(provider, CommonSubscribe.newInstance(Consumer<ManagerInfoResponse> {
                    changeSucceed(id)
                    // The status pushed to the view is the one in the server's response, not the
                    // value that was requested.
                    mView.updateStatus(it.status)
                }))
    }

    fun addRecorder(id: Int, comment: String) {
        if (id == 0) {
            return
        }
        // Blank text is rejected after trimming, but the untrimmed comment is sent, so "  ok "
        // goes out with its spaces while "   " sends nothing.
        if (EmptyUtils.isEmpty(comment.trim())) {
            return
        }
        val map = mapOf("comment" to comment)
        Net.rxRetrofit.create(CleanService::class.java)
                .addComment(id, map)
                .excute(provider, CommonSubscribe.newInstance(Consumer<ManagerInfoResponse> {
                    changeSucceed(id)
                }))
    }

    private fun changeSucceed(id: Int) {
        getActionRecorder(id)
    }

    fun getActionRecorder(id: Int) {
        // The permission is read on each call rather than once, and a missing permission returns
        // silently before the id is even checked.
        if (!UserManager.getInstance().hasPermission("CLEAN_C")) {
            return
        }
        if (id == 0) {
            return
        }
        Net.rxRetrofit.create(CleanService::class.java)
                .actions(id)
                .excute(provider, CommonSubscribe.newInstanceWithOutProgress(Consumer<List<ManagerRecorder>> {
                    mView.updateRecorders(it)
                }))
    }
}
