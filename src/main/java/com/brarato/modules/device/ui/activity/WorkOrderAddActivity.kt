/*
 * Builds and submits a new repair or cleaning work order on one screen, chosen by the integer type
 * extra: 1 means repair, and any other value means cleaning. onCreate sets the labels from type
 * and calls getDetail, which fetches the matching mapping and builds the Form inside loading. The
 * submit button runs confirm, which validates the form, uploads images and posts the values to the
 * matching service. submitSucceed then broadcasts an add event, shows a message and closes the
 * screen.
 */
package com.brarato.modules.device.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.Bus
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.fillArgs
import com.brarato.ext.getInt
import com.brarato.ext.onClick
import com.brarato.ext.push
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.image.ImageManager
import com.brarato.modules.device.service.api.CleanService
import com.brarato.modules.device.service.api.RepairService
import com.brarato.modules.device.ui.form.CreateAddCleanForm
import com.brarato.modules.device.ui.form.CreateAddRepairForm
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.service.entity.event.AddCleanEvent
import com.brarato.service.entity.event.AddRepairEvent

/**
 * 新增报修/保洁工单
 */
class WorkOrderAddActivity : BaseActivity() {

    companion object {

        private const val EXTRA_TYPE = "managerType"

        /**
         * Callers pass 0 for cleaning and 1 for repair; the value is stored under EXTRA_TYPE.
         */
        fun actionStart(context: Context, type: Int) {
            context.push(
                Intent(context, WorkOrderAddActivity::class.java).fillArgs(EXTRA_TYPE to type),
                null
            )
        }
    }

    /**
     * Lazy, so the RecyclerView is looked up on first use in getDetail, after super.onCreate has
     * run.
     */
    private val form: Form by lazy { Form(this, findViewById<RecyclerView>(R.id.recyclerView)) }

    /**
     * A missing extra gives 0, so the screen falls back to cleaning.
     */
    private val type by lazy { intent.getInt(EXTRA_TYPE, 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(if (type == 1) "新增报修" else "新增保洁")
        getDetail()
        findViewById<Button>(R.id.btn_next).text = if (type == 1) {
            resources.getText(R.string.btn_add_repair)
        } else {
            resources.getText(R.string.btn_add_clean)
        }
        findViewById<Button>(R.id.btn_next).onClick {
            confirm()
        }
    }

    private fun getDetail() = loading {

        // Only 1 picks repair; for example, 0 and 2 both load the cleaning mapping.
        if (type != 1) {
            val service = Net.jsonRetrofit.create(CleanService::class.java)
            val list = service.cleanMapping()
            CreateAddCleanForm().create(form, list)
        } else {
            val service = Net.jsonRetrofit.create(RepairService::class.java)
            val list = service.repairMapping()
            CreateAddRepairForm().create(form, list)
        }
    }

    private fun confirm() {

        if (form.extIsNotValid()) {
            return
        }

        val values = form.getValues(true)

        loading {
            // The image upload runs first, on the same values map that add then receives.
            ImageManager.uploadFormImage("photoUrls", "bill_proof", values, 4)

            if (type == 1) {
                val service = Net.jsonRetrofit.create(RepairService::class.java)
                service.add(values)
            } else {
                val service = Net.jsonRetrofit.create(CleanService::class.java)
                service.add(values)
            }
            submitSucceed()
        }
    }

    private fun submitSucceed() {
        Bus.send(
            if (type == 1) {
                AddRepairEvent()
            } else {
                AddCleanEvent()
            }
        )
        (if (type == 1) "新增报修成功" else "新增保洁成功").showMsg()
        finish()
    }

    override fun buildView() = R.layout.toolbar_recycle_button

}
