/*
 * Loads one work order and edits it through one of three REST services, picked by the
 * constructor's type: 0 uses CleanService, 1 uses RepairService, and any other value uses
 * ViewOrderService. Each request is enqueued against the lifecycle provider. Each successful edit
 * goes through changeSucceed, which fetches the action records again so the view shows the updated
 * history.
 */
package com.brarato.modules.device.service.present

import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.base.mvp.BasePresenter
import com.brarato.ext.format
import com.brarato.ext.hasPermission
import com.brarato.modules.device.service.api.CleanService
import com.brarato.modules.device.service.api.RepairService
import com.brarato.modules.device.service.api.ViewOrderService
import com.brarato.modules.device.service.present.view.WorkOrderDetailView
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import java.util.Date

/**
 * type: 0 保洁, 1 维修, 其他 看房
 */
class WorkOrderDetailPresenter(private val type: Int, private val mView: WorkOrderDetailView, provider: LifecycleProvider<*>) : BasePresenter<WorkOrderDetailView>(provider) {

    fun getInfo(id: Int) {
        // An id of 0 means no order, so no request is made.
        if (id == 0) return
        when (type) {
            0 -> Net.rxRetrofit.create(CleanService::class.java).getCleanInfo(id)
            1 -> Net.rxRetrofit.create(RepairService::class.java).getRepairInfo(id)
            else -> Net.rxRetrofit.create(ViewOrderService::class.java).getViewOrderInfo(id)
        }
                .enqueue(provider) {
                    // The response body goes straight to the view, and its type depends on which
                    // service answered.
                    mView.updateInfo(it)
                }
    }


    fun changeTrackUser(id: Int, trackUserId: Int) {
        if (id == 0) return
        // Every edit sends a one-entry map as its body, so only the named field changes.
        val map = hashMapOf<String, Any>("trackUserId" to trackUserId)
        when (type) {
            0 -> Net.rxRetrofit.create(CleanService::class.java).updateAssign(id, map)
            1 -> Net.rxRetrofit.create(RepairService::class.java).updateAssign(id, map)
            else -> Net.rxRetrofit.create(ViewOrderService::class.java).updateAssign(id, map)
        }.enqueue(provider) { changeSucceed(id) }
    }

    fun changeVisitTime(id: Int, date: Date) {
        if (id == 0) return
        // The pattern gives the visit time as a 24-hour text such as year-month-day
        // hour:minute:second, not a timestamp.
        val map = hashMapOf<String, Any>("visitTime" to date.format("yyyy-MM-dd HH:mm:ss"))
        when (type) {
            0 -> Net.rxRetrofit.create(CleanService::class.java).updateVisitTime(id, map)
            1 -> Net.rxRetrofit.create(RepairService::class.java).updateVisitTime(id, map)
            else -> Net.rxRetrofit.create(ViewOrderService::class.java).updateVisitTime(id, map)
        }.enqueue(provider) { changeSucceed(id) }
    }

    fun changeState(id: Int, state: Int) {
        if (id == 0) return
        // changeState sends the same value under a different field name for each type: "priority"
        // for cleaning, "repairState" for repair and "viewState" for viewing.
        val name = when (type) {
            0 -> "priority"
            1 -> "repairState"
            else -> "viewState"
        }
        val map = hashMapOf<String, Any>(name to state)
        when (type) {
            0 -> Net.rxRetrofit.create(CleanService::class.java).updateState(id, map)
            1 -> Net.rxRetrofit.create(RepairService::class.java).updateState(id, map)
            else -> Net.rxRetrofit.create(ViewOrderService::class.java).updateState(id, map)
        }.enqueue(provider) { changeSucceed(id) }
    }

    /**
     * 更改维修/看房/保洁单状态
     */
    fun changeStatus(id: Int, status: Int) {
        if (id == 0) return
        val map = hashMapOf<String, Any>("status" to status)
        when (type) {
            0 -> Net.rxRetrofit.create(CleanService::class.java).updateStatus(id, map)
            1 -> Net.rxRetrofit.create(RepairService::class.java).updateStatus(id, map)
            else -> Net.rxRetrofit.create(ViewOrderService::class.java).updateStatus(id, map)
        }.enqueue(provider) {
            changeSucceed(id)
            // The status shown comes from the server's response, not from the requested value.
            mView.updateStatus(it.status)
        }

    }

    fun addRecorder(id: Int, comment: String) {
        // A comment that is empty or only whitespace is skipped, but a non-blank comment is sent
        // untrimmed.
        if (id == 0 || comment.trim().isEmpty()) return
        val map = hashMapOf<String, Any>("comment" to comment)
        when (type) {
            0 -> Net.rxRetrofit.create(CleanService::class.java).addComment(id, map)
            1 -> Net.rxRetrofit.create(RepairService::class.java).addComment(id, map)
            else -> Net.rxRetrofit.create(ViewOrderService::class.java).addComment(id, map)
        }.enqueue(provider) { changeSucceed(id) }
    }

    /**
     * Runs only in success callbacks, after the server has accepted the change.
     */
    private fun changeSucceed(id: Int) {
        //重新加载记录
        getActionRecorder(id)
    }

    fun getActionRecorder(id: Int) {
        // Each type checks its own permission. Without it the records are never fetched, even
        // after a successful edit.
        val hasPer = when (type) {
            0 -> hasPermission("CLEAN_C")
            1 -> hasPermission("REPAIR_C")
            else -> hasPermission("VIEWORDER_C")
        }
        if (id == 0 || !hasPer) return
        when (type) {
            0 -> Net.rxRetrofit.create(CleanService::class.java).actions(id)
            1 -> Net.rxRetrofit.create(RepairService::class.java).actions(id)
            else -> Net.rxRetrofit.create(ViewOrderService::class.java).actions(id)
        }.enqueue(provider, false) {
            mView.updateRecorders(it)
        }
    }

}
