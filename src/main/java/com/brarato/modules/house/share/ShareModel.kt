/*
 * Fetches a room's share info and then either opens the share screen, asks the user to complete
 * the listing, or offers to publish it first. getHouseState starts the request, and its callback
 * checks completedItem before the publish state, so those checks decide the outcome in that order.
 * Confirming a dialog opens the Flutter house detail page or sends a batch listing request. Both
 * requests get the activity cast to RxAppCompatActivity, or null when it is not one.
 */
package com.brarato.modules.house.share

import android.app.Activity
import android.content.Intent

import com.google.gson.Gson
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.brarato.R
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.fillArgs
import com.brarato.ext.push
import com.brarato.modules.house.share.service.api.HouseShareApi
import com.brarato.modules.house.share.service.entity.HouseShareInfoResponse
import com.brarato.modules.house.share.ui.activity.ShareHouseActivity
import com.brarato.modules.promotion.data.HouseReq
import com.brarato.modules.promotion.data.api.PromotionOnlineOfflineApi
import com.brarato.net.Net
import com.brarato.net.callback.enqueue

import faraday.bridge.FlutterRoute
import faraday.pushFlutter

import io.reactivex.Observable

import okhttp3.ResponseBody

object ShareModel {

    var shareImageUrl: String? = null

    /**
     * publishType defaults to 0x46. It is sent as the channelType query and also picks which state
     * field is checked.
     */
    fun getHouseState(activity: Activity, bizType: Int, houseId: Int, roomId: Int, publishType: Int = 0x46) {
        getHouseShareInfo(activity, bizType, houseId, roomId, publishType)
    }

    private fun getHouseShareInfo(activity: Activity, bizType: Int, houseId: Int, roomId: Int, publishType: Int) {
        val call: Observable<HouseShareInfoResponse> = Net.rxRetrofit
                .create(HouseShareApi::class.java)
                .houseShareInfo(houseId, roomId, publishType)

        call.enqueue(activity as? RxAppCompatActivity) {
            val data = it.data
            // Any publishType other than 0x46 reads tappAgentState instead of tappState.
            val state = if (publishType == 0x46) data.tappState else data.tappAgentState
            when {
                // The completeness check runs first, so a listing whose completedItem is not 0x0F
                // gets the completion dialog even when its state would also block sharing. For
                // example, completedItem 0x0E with state 1 shows this dialog.
                data.completedItem != 0x0F -> completeInfoDialog(activity, data.uncompletedItem, bizType, houseId, roomId)
                // A null, 2 or 3 state leads to the publish prompt. Any other state, such as 1,
                // falls through to sharing.
                state == null || state == 2 || state == 3 -> noPublishDialog(activity, bizType, houseId, roomId, publishType)
                else -> toShare(activity, it, bizType, houseId, roomId, publishType)
            }
        }
    }

    private fun completeInfoDialog(activity: Activity, info: String, bizType: Int, houseId: Int, roomId: Int) {
        // The server's uncompletedItem text is the dialog message, and the callback opens the
        // house detail page.
        TipDialog(activity).show("", info, "取消", "去完善") {
            jumpToHouseDetail(activity, bizType, houseId, roomId)
        }
    }

    private fun noPublishDialog(activity: Activity, bizType: Int, houseId: Int, roomId: Int, publishType: Int) {
        val msg = activity.getString(R.string.tip_no_publish)
        TipDialog(activity).show("", msg, "取消", "立即上架") {
            toPublish(activity, bizType, houseId, roomId, publishType)
        }
    }

    private fun toShare(activity: Activity, houseShareInfoResponse: HouseShareInfoResponse, bizType: Int, houseId: Int, roomId: Int, publishType: Int) {
        // The whole response is passed as a Gson JSON string, so ShareHouseActivity has to parse
        // it back into HouseShareInfoResponse.
        activity.push(Intent(activity, ShareHouseActivity::class.java).fillArgs(arrayOf(
                "houseShareInfo" to Gson().toJson(houseShareInfoResponse),
                "bizType" to bizType,
                "houseId" to houseId,
                "roomId" to roomId,
                "publishType" to publishType)
        ), null)
    }

    private fun jumpToHouseDetail(activity: Activity, bizType: Int, houseId: Int, roomId: Int) {
        activity.pushFlutter(FlutterRoute.HouseDetailPage(bizType, houseId, roomId, 0))
    }

    private fun toPublish(activity: Activity, bizType: Int, houseId: Int, roomId: Int, publishType: Int) {
        // isListed is 1, and both arrays hold a single element, so only this room under this one
        // publishType is sent.
        val call: Observable<ResponseBody> = Net.rxRetrofit.create(PromotionOnlineOfflineApi::class.java)
                .batchUpdate(hashMapOf(
                        "isListed" to 1,
                        "publishTypes" to arrayOf(publishType),
                        "roomBasicInfos" to arrayOf(HouseReq(bizType, houseId, roomId))
                ))
        // Only the success callback is given, and it shows a fixed message without reading the
        // response body.
        call.enqueue(activity as? RxAppCompatActivity) {
            ("操作成功，房源正在处理").showMsg()
        }
    }
}
