/*
 * Meter-change form with a date no later than today, a required float starting reading and photos.
 * The bottom button checks permission COST_C. submitChange then validates the form, adds
 * contractId and costHouseId from the intent, uploads the images, calls changeMeter and closes
 * with RESULT_OK. Back press asks for confirmation only when a reading was entered.
 */
package com.brarato.modules.meter.ui.activity

import android.app.Activity
import android.os.Bundle
import com.brarato.R
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.hasPermission
import com.brarato.ext.onClick
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.rule.Rule
import com.brarato.image.ImageManager
import com.brarato.modules.meter.service.api.MeterRecorderService
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.ui.base.BaseForm2Activity
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.InputElement
import java.util.Date

/**
 * 抄表详情页 - 换表
 * 功能权限：COST_C
 */
class MeterCheckChangeActivity : BaseForm2Activity() {

    /**
     * Both ids default to 0 when the starting intent lacks the extra, and are sent as they are.
     */
    private val contractId by lazy { intent.getIntExtra("contractId", 0) }
    private val costHouseId by lazy { intent.getIntExtra("costHouseId", 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("换表", binding.includeToolbar.toolbar)
        initView()
        initElements()
        onBackPressed(true) {
            // Only a non-null currScale counts as unsaved input; an empty form leaves without the
            // dialog.
            if (form.getValues(false)["currScale"] != null) {
                TipDialog(this).show("离开当前界面，数据将不保存哦") {
                    finish()
                }
            } else finish()
        }
    }

    private fun initElements() {
        val elements = arrayListOf<Element<*>>()
        elements.add(DividerElement.gap().setDecoration(false))
        // The date defaults to now and cannot be set later than now, so a future change date
        // cannot be picked.
        elements += DatePickerElement
            .createInstance("currDate")
            .setMaxDate(Date())
            .setValue(Date()).setTitle("换表时间")
        elements += InputElement
            .float("currScale")
            .setMaxSizeEnable(true)
            .setTitle("初始读数")
            .addRule(Rule.required("请填写初始读数"))
            .setRequiredTitle(true).setDecoration(false)
        elements += DividerElement.gap().setDecoration(false)
        // The images key must match the name given to uploadFormImage in submitChange.
        elements += ImageSelectorElement("images")
            .setTitle("附件照片").setDecoration(false)
        form.replaceElements(elements)
    }

    private fun initView() {
        binding.bottomBtn.getMainButton()?.apply {
            text = "确认换表"
            onClick {
                hasPermission("COST_C", R.string.tip_no_meter_record_change_permission) {
                    submitChange()
                }
            }
        }
    }

    private fun submitChange() {
        // Validation comes first; getValues(false)!! throws if the form yields null.
        if (form.extIsNotValid()) return
        val values = form.getValues(false)!!
        values["contractId"] = contractId
        values["costHouseId"] = costHouseId
        loading {
            // The upload is given values before changeMeter is called; the success message and
            // finish run only after changeMeter returns inside loading.
            ImageManager.uploadFormImage("images", "bill_proof", values)
            Net.jsonRetrofit.create(MeterRecorderService::class.java).changeMeter(values)
            showMsg("换表成功")
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


}
