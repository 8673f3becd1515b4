/*
 * Drives a view-order detail screen: it loads one order and sends edits to ViewOrderService
 * (tracking user, visit time, state, status, comment), each request tied to the lifecycle provider
 * through excute. All six public methods return at once when the order id is 0. Every successful
 * edit goes through changeSucceed, which reloads the action record list, so the view's record list
 * follows each change. That reload only runs for users holding the VIEWORDER_C permission.
 * changeStatus also passes the status from the response back to the view.
 */
package com.brarato.modules.device.service.presenter

import android.content.Context

import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.ext.excute
import com.brarato.modules.device.service.api.ViewOrderService
import com.brarato.modules.device.service.present.view.WorkOrderDetailView
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.modules.device.service.entity.ManagerInfoResponse
import com.brarato.common.UserManager
import com.brarato.service.present.base.BasePresenter
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.EmptyUtils

import java.util.Date
import java.util.HashMap

class ManagerViewOrderPresenter(private val mContext: Context, private val mView: WorkOrderDetailView, override val provider: LifecycleProvider<*>) : BasePresenter<WorkOrderDetailView>(provider) {

    /**
     * An id of 0 stands for no order here, so no request is made.
     */
    fun getInfo(id: Int) {
        if (id == 0) {
            return
        }
        Net.rxRetrofit.create(ViewOrderService::class.java).getViewOrderInfo(id)
                .excute(provider, CommonSubscribe.newInstance<ManagerInfoResponse> {
                    getInfoSucceed(it)
                })
    }

    private fun getInfoSucceed(it: ManagerInfoResponse) {
        mView.updateInfo(it)
    }

    fun changeTrackUser(id: Int, trackUserId: Int) {
        if (id == 0) {
            return
        }
        val map = HashMap<String, Any>()
        map.put("trackUserId", trackUserId)
        Net.rxRetrofit.create(ViewOrderService::class.java).updateAssign(id, map)
                .excute(provider, CommonSubscribe.newInstance {
                    changeSucceed(id)
                })
    }

    fun changeVisitTime(id: Int, date: Date) {
        if (id == 0) {
            return
        }
        val map = HashMap<String, Any>()
        // The date is formatted to second precision with 24-hour hours, and that string, not the
        // Date, goes into the request body.
        val time = DateConvertUtils.dateToString(date, "yyyy-MM-dd HH:mm:ss")
        map.put("visitTime", time)
        Net.rxRetrofit.create(ViewOrderService::class.java).updateVisitTime(id, map)
                .excute(provider, CommonSubscribe.newInstance {
                    changeSucceed(id)
                })
    }

    fun changeState(id: Int, state: Int) {
        if (id == 0) {
            return
        }
        val map = HashMap<String, Any>()
        map.put("viewState", state)
        Net.rxRetrofit.create(ViewOrderService::class.java).updateState(id, map)
                .excute(provider, CommonSubscribe.newInstance {
                    changeSucceed(id)
                })
    }

    fun changeStatus(id: Int, status: Int) {
        if (id == 0) {
            return
        }
        val map = HashMap<String, Any>()
        map.put("status", status)
        Net.rxRetrofit.create(ViewOrderService::class.java).updateStatus(id, map)
                .excute(provider, CommonSubscribe.newInstance<ManagerInfoResponse> {
                    changeSucceed(id)
                    mView.updateStatus(it.status)
                })
    }

    fun addRecorder(id: Int, comment: String) {
        if (id == 0) {
            return
        }
        // Whitespace-only comments are dropped, but the untrimmed text is sent, so "  ok " keeps
        // its spaces.
        if (EmptyUtils.isEmpty(comment.trim())) {
            return
        }
        val map = mapOf("comment" to comment)
        Net.rxRetrofit.create(ViewOrderService::class.java).addComment(id, map)
                .excute(provider, CommonSubscribe.newInstance {
                    changeSucceed(id)
                })
    }

    /**
     * Shared success path for all edit calls. It refreshes the action records rather than the
     * whole order.
     */
    private fun changeSucceed(id: Int) {
        getActionRecorder(id)
    }

    fun getActionRecorder(id: Int) {
        // The permission is checked before the id. Without VIEWORDER_C, records never load, not
        // even after a successful edit.
        if (!UserManager.getInstance().hasPermission("VIEWORDER_C")) {
            return
        }
        if (id == 0) {
            return
        }
        Net.rxRetrofit.create(ViewOrderService::class.java).actions(id)
                .excute(provider, CommonSubscribe.newInstanceWithOutProgress {
                    mView.updateRecorders(it)
                })
    }
}
