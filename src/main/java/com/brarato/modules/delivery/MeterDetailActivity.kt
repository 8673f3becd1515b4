/*
 * Shows one meter, passed in as JSON in the "data" extra, as a form with a payment tip, the meter
 * reading, photos and a remark. The "editable" extra decides whether the fields and the save
 * button are active. Saving runs uploadImages then onSave. uploadImages validates the form and
 * uploads any selected photos inside loading, then writes the server images into the meter. onSave
 * copies the reading and remark out of the form by tag and returns the meter as JSON with
 * RESULT_OK. The form and the meter are kept in fields so both steps work on the same objects.
 */
package com.brarato.modules.delivery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.databinding.ActivitySimpleFormBinding
import com.brarato.ext.setVisible
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextElement
import com.brarato.form.rule.Rule
import com.brarato.image.ImageManager
import com.brarato.modules.contract_tenant.bean.Meter
import com.brarato.modules.delivery.elelment.MeterEditElement
import com.brarato.net.loading
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.TipElement
import faraday.utils.FaradayMedia
import faraday.utils.convertToServerImage

class MeterDetailActivity : BaseActivity() {

    /**
     * lateinit, so it must be set by buildView before onCreate reads it for the toolbar, form and
     * save button.
     */
    private lateinit var binding: ActivitySimpleFormBinding
    private var editable: Boolean = false
    private var form: Form? = null
    /**
     * The meter parsed from the intent; onSave edits this same object and serializes it back as
     * the result.
     */
    private var data: Meter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        editable = intent.getBooleanExtra("editable", false)
        val gsonString = intent.getStringExtra("data")
        val meter = Gson().fromJson(gsonString, Meter::class.java)
        data = meter
        val name = StringBuilder().apply {
            // Builds the toolbar title, e.g. isCommon true with meterTypeName "水表" gives "公区·水表".
            val prefix = when (meter.isCommon) {
                true -> "公区·"
                false -> "房间·"
            }
            append(prefix).append(meter.meterTypeName)
        }.toString()
        setToolbar(name, binding.includeToolbar.toolbar)
        createForm(meter)
        binding.saveBtn.apply {
            // Saving is only offered in editable mode; otherwise the form is read-only.
            setVisible(editable)
            setOnClickListener { uploadImages() }
        }
    }

    override fun buildView(): View {
        binding = ActivitySimpleFormBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun createForm(data: Meter) {
        form = Form(this, binding.recyclerView).apply {
            val list = arrayListOf<Element<*>>()
            // The tip wording depends only on whether the meter is prepaid.
            val tip = when (data.isPrePay) {
                true -> "“预付费”需待租客充值后才能使用"
                false -> "“后付费”房间，可正常抄表出账单(公区不出账单)"
            }
            list.add(TipElement().setTitle(tip))
            list.add(
                TextElement("").also {
                    it.setTitle("支付方式")
                    it.setValue(data.desc)
                    it.disable(true)
                }
            )
            list.add(
                MeterEditElement(data, tag = "meter", editable = editable).apply {
                    addRule(Rule.required("请输入底数"))
                    setTitle("底数")
                    setValue(data.feeMeter)
                }
            )
            list.add(DividerElement.gap())
            list.add(
                ImageSelectorElement("img").apply {
                    setMaxImageSize(25)
                    setValue(ArrayList(data.images?.map { FaradayMedia.from(it) } ?: arrayListOf()))
                    setTitle("附件照片")
                    disable(!editable)
                    setDecoration(false)
                }
            )
            list.add(DividerElement.gap())
            list.add(
                TextAreaElement.createInstance("remark").apply {
                    // The "无" placeholder shows only when the form is read-only and there is no
                    // remark.
                    setSubText(if (editable || data.remark.isNullOrEmpty().not()) "" else "无")
                    setHint("选填")
                    setValue(data.remark)
                    disable(!editable)
                    setTitle("备注")
                }
            )
            list.add(DividerElement.bottom())
            replaceElements(list)
        }
    }

    private fun uploadImages() {
        // Clearing focus fires the focus-loss listener in MeterEditElement, which commits the
        // typed reading to its value before validation reads it.
        binding.recyclerView.clearFocus()
        if (form?.extIsNotValid() == true) return
        loading {
            val images = (form?.getElementByTag("img") as? ImageSelectorElement)?.value
            // With no selected images the meter keeps its existing images list unchanged.
            if (images.isNullOrEmpty().not()) {
                val signs = ImageManager.uploadAsync(
                    prefix = "bill_proof", images = images!!
                )
                val serverImages = signs.map {
                    it.convertToServerImage()
                }
                data?.images = serverImages.toMutableList()
            }
            // Runs inside loading, after any upload has finished, so the result carries the new
            // server images.
            onSave()
        }
    }

    private fun onSave() {
        data?.let {
            // A missing reading falls back to 0F and a missing remark to an empty string.
            it.feeMeter = (form?.getElementByTag("meter") as? MeterEditElement)?.value ?: 0F
            it.remark = (form?.getElementByTag("remark") as? TextAreaElement)?.value ?: ""
            Intent().let { result ->
                result.putExtra("data", Gson().toJson(it))
                setResult(Activity.RESULT_OK, result)
                showMsg("保存成功")
                finish()
            }
        }
    }
}
