/*
 * Changes a house's or room's status through bottom sheets, dialogs and network calls.
 * actionChangeProblem offers three actions: the first is sent straight through fetchActionChange
 * with actionFlag 1, and the others open HouseActionChangeActivity for a result.
 * actionChangeNoProblem builds confirmation text from HouseStatusInfoRep and, once confirmed,
 * calls fetchActionChange with actionFlag 0. fetchActionChange chooses the room or house endpoint
 * by bizType, runs it inside loading on the top activity, and then calls the caller's listener.
 */
package com.brarato.modules.house.service.module

import android.content.Context
import android.view.Gravity

import androidx.fragment.app.FragmentActivity

import com.brarato.R
import com.brarato.base.context.LifeCycle
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.format
import com.brarato.modules.house.service.api.HouseService
import com.brarato.modules.house.service.entity.response.HouseStatusInfoRep
import com.brarato.modules.house.ui.activity.HouseActionChangeActivity
import com.brarato.service.entity.bean.BottomSheetBean
import com.brarato.ui.widget.BottomSheetDialog

class HouseActionModule {

    fun actionChangeProblem(
        context: FragmentActivity,
        bizType: Int,
        houseId: Int,
        roomId: Int,
        onSetDirtyListener: () -> Unit
    ) {
        val list = arrayListOf(
                BottomSheetBean(0, "置为脏房", R.color.fontDark),
                BottomSheetBean(1, "置为维修", R.color.fontDark),
                BottomSheetBean(2, "锁房", R.color.fontDark)
        )
        // The sheet is shown on LifeCycle.stackTop() instead of context, and position is the
        // tapped row index in list order.
        BottomSheetDialog(LifeCycle.stackTop(), list, null) { _, position ->
            when (position) {
                0 -> {
                    // Dirty is sent at once with actionFlag 1 and actionType 1.
                    fetchActionChange(bizType, houseId, roomId, 1, 1) { onSetDirtyListener() }
                }
                // Repair and lock are not sent here; the activity opens in REPAIR or LOCK mode and
                // receives the same listener as its result callback.
                1 -> HouseActionChangeActivity.actionStartForResult(
                    context, HouseActionChangeActivity.REPAIR, bizType, houseId, roomId
                ) { onSetDirtyListener() }
                2 -> HouseActionChangeActivity.actionStartForResult(
                    context, HouseActionChangeActivity.LOCK, bizType, houseId, roomId
                ) { onSetDirtyListener() }
            }
        }.show()
    }

    fun actionChangeNoProblem(
        context: Context,
        statusInfoRep: HouseStatusInfoRep,
        bizType: Int,
        houseId: Int,
        roomId: Int,
        actionType: Int,
        onListener: () -> Unit
    ) {
        val title = if (actionType == 3) "确认完成维修?" else "确认解锁?"
        // Missing times or reasons become empty strings, so with no repairingHouse the text reads
        // 维修时间：至 with an empty reason.
        val message = when {
            actionType == 3 -> "维修时间：${statusInfoRep.repairingHouse?.repairStartTime?.format() ?: ""}" +
                    "至${statusInfoRep.repairingHouse?.repairEndTime?.format() ?: ""}\n维修原因：${statusInfoRep.repairingHouse?.repairReason ?: ""}"
            // The !! holds because == true passes only when lockHouse is non-null; a whole-period
            // lock shows no time range.
            statusInfoRep.lockHouse?.allTimeLock == true -> "锁房时间：全时段\n锁房原因：${statusInfoRep.lockHouse!!.lockReason}"
            else -> "锁房时间：${statusInfoRep.lockHouse?.lockStartTime?.format() ?: ""}" +
                    "至${statusInfoRep.lockHouse?.lockEndTime?.format() ?: ""}\n锁房原因：${statusInfoRep.lockHouse?.lockReason ?: ""}"
        }
        // actionType 1 shows only the fixed prompt, while other types show the title and message
        // left-aligned.
        if (actionType == 1) {
            TipDialog(context)
                    .positiveTxt("确认")
                    .show("确认置为净房?") {
                        fetchActionChange(bizType, houseId, roomId, 0, actionType, onListener)
                    }
        } else {
            TipDialog(context)
                    .positiveTxt("确认")
                    .show(title, message, Gravity.START, getDp(5f)) {
                        fetchActionChange(bizType, houseId, roomId, 0, actionType, onListener)
                    }
        }
    }

    private fun fetchActionChange(
        bizType: Int,
        houseId: Int,
        roomId: Int,
        actionFlag: Int,
        actionType: Int,
        onListener: () -> Unit
    ) {
        mutableMapOf<String, Any>().apply {
            put("actionFlag", actionFlag)
            put("actionType", actionType)
        }.let {
            (LifeCycle.stackTop() as FragmentActivity).loading {
                // bizType 2 uses roomId with the room endpoint, and any other value uses houseId
                // with the house endpoint.
                if (bizType == 2) {
                    Net.rxRetrofit.create(HouseService::class.java)
                            .actionChangeRoom(roomId, it)
                } else {
                    Net.rxRetrofit.create(HouseService::class.java)
                            .actionChangeHouse(houseId, it)
                }
                // These run after the request inside loading, so the toast comes before the
                // caller's listener.
                showMsg("设置成功")
                onListener()
            }
        }
    }
}
