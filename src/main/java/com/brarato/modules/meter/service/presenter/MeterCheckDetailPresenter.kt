/*
 * Drives the meter-reading detail screen. readLogs pushes the latest smart-meter scale to
 * MeterCheckDetailView as a Float. makeRecorder gates a save on permission COST_A and on form
 * validity, and asks the user to confirm an overwrite when an earlier reading is still unapproved.
 * postSubmit then uploads the form images, sends the values and opens the result screen.
 */
package com.brarato.modules.meter.service.presenter

import android.app.Activity
import android.content.Context
import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.R
import com.brarato.base.mvp.BasePresenter
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.getAlert
import com.brarato.ext.hasPermission
import com.brarato.ext.rangeTo
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.image.ImageManager
import com.brarato.modules.meter.service.SmartMeterHelper
import com.brarato.modules.meter.service.api.MeterRecorderService
import com.brarato.modules.meter.service.entity.MeterRecorderInfo
import com.brarato.modules.meter.service.presenter.view.MeterCheckDetailView
import com.brarato.modules.meter.ui.activity.MeterCheckDetailActivity
import com.brarato.modules.meter.ui.activity.MeterCheckResultActivity
import com.brarato.net.Net
import com.brarato.net.loading

/**
 * mContext must be a LifecycleProvider, and for submitting also a MeterCheckDetailActivity; either
 * cast fails otherwise.
 */
class MeterCheckDetailPresenter(val mContext: Context, private val mView: MeterCheckDetailView) :
    BasePresenter<MeterCheckDetailView>(mContext as LifecycleProvider<*>) {

    //拉取智能抄表底表值
    fun readLogs(detail: MeterRecorderInfo) {
        SmartMeterHelper.fetchLatestScaleRx(provider, detail.deviceType, detail.meterId) {
            mView.setIntelligentReading(it.toFloat())
        }
    }

    fun makeRecorder(form: Form, detail: MeterRecorderInfo) {
        hasPermission("COST_A", R.string.tip_no_meter_record_add_permission) {
            if (form.extIsNotValid()) return@hasPermission
            // A null existCheck counts as false and submits at once; only true shows the dialog,
            // whose positive button leads to the same postSubmit.
            if (detail.existCheck == true) {
                TipDialog(mContext).title("覆盖提示")
                    .message("有1个仪表的" .. "上次抄表未审批".getAlert() .. "，本次抄表保存后会覆盖并作废上次抄表记录")
                    .positiveTxt("覆盖保存")
                    .negativeTxt("取消")
                    .onPositive { postSubmit(form, detail) }
                    .show()
            } else {
                postSubmit(form, detail)
            }
        }
    }

    private fun postSubmit(form: Form, detail: MeterRecorderInfo) {
        val activity = mContext as MeterCheckDetailActivity
        activity.loading {
            // The !! throws if the form yields null; the values are later wrapped under the req
            // key as a one-element list.
            val req = form.getValues(false)!!
            req["contractId"] = detail.contractId
            req["costHouseId"] = detail.costHouseId
            ImageManager.uploadFormImage("enclosureImages", "bill_proof", req)
            //提交
            val data = Net.jsonRetrofit.create(MeterRecorderService::class.java)
                .meterRecorder(hashMapOf("req" to arrayListOf(req))).data
            // A null or empty reply leaves the screen open; otherwise only the first item's
            // billStatus, compared with 2, sets the result screen's flag.
            if (data.isNullOrEmpty()) return@loading
            data[0].apply {
                MeterCheckResultActivity.actionStart(mContext, this.billStatus == 2)
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
    }

}
