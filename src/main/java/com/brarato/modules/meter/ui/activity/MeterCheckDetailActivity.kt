/*
 * Shows one meter-reading record passed in as JSON, lets the user enter the current and previous
 * readings with their dates, and shows the usage difference and its cost. The form's value-change
 * callbacks store the parsed readings in scale and preScale, then call makeDiffScale. That method
 * refreshes the difference, the price and whether the submit button works. Submitting hands the
 * form and the record to the presenter, which can also push a fetched smart-meter reading back
 * through setIntelligentReading. The menu opens a sheet for reading history or, with permission, a
 * meter change screen.
 */
package com.brarato.modules.meter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.ui.BaseMvpActivity
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.databinding.ActivityMeterCheckDetailBinding
import com.brarato.ext.fillArgs
import com.brarato.ext.findColor
import com.brarato.ext.format
import com.brarato.ext.formatAllNum
import com.brarato.ext.getString
import com.brarato.ext.hasPermission
import com.brarato.ext.push
import com.brarato.ext.toDate
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TextElement
import com.brarato.form.rule.Rule
import com.brarato.modules.meter.service.entity.MeterRecorderInfo
import com.brarato.modules.meter.service.presenter.MeterCheckDetailPresenter
import com.brarato.modules.meter.service.presenter.view.MeterCheckDetailView
import com.brarato.service.entity.bean.BottomSheetBean
import com.brarato.ui.form.DateInputBean
import com.brarato.ui.form.DateInputImageElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.TipElement
import com.brarato.ui.widget.BottomSheetDialog

import faraday.pushFlutter

import java.util.Date

import faraday.bridge.FlutterRoute

/**
 * 抄表 填写结果
 */
class MeterCheckDetailActivity : BaseMvpActivity<MeterCheckDetailView, MeterCheckDetailPresenter>(), MeterCheckDetailView {
    private lateinit var binding: ActivityMeterCheckDetailBinding

    /**
     * 抄表单子信息
     */
    private val info: MeterRecorderInfo by lazy {
        // Parsed once, on first use, from the JSON string in the "meterInfo" extra; onCreate first
        // touches it while building the title.
        Gson().fromJson(intent.getString("meterInfo"), MeterRecorderInfo::class.java)
    }

    /**
     * 抄表输入框
     */
    private val form: Form by lazy { Form(this, binding.recyclerView) }

    /**
     * Stays null until the current-reading input parses as a number, and while null makeDiffScale
     * treats the difference as 0 and disables submitting; input that does not parse leaves the
     * last parsed value in place.
     */
    private var scale: Float? = null //本次读数
    private var preScale: Float = 0f //上次读数

    override fun buildView(): View {
        binding = ActivityMeterCheckDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun createPresenter(): MeterCheckDetailPresenter = MeterCheckDetailPresenter(this, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title depends on bizType. For 3 it is the building suffix (or floor, if there is no
        // suffix) plus the room, and for houseBizType 2 it adds "-公区" or the serial number. For 1
        // it is just the room. Otherwise it is the room plus "公区" or the serial number. A
        // non-empty meterName is then appended; for example, bizType 1, room "301" and meterName
        // "水表" give "301-水表".
        val title = when {
            info.bizType == 3 -> {
                val roomLabel = if (!info.buildingAddressSuffix.isNullOrEmpty()) "${info.buildingAddressSuffix}-${info.room}"
                else "${info.floor}-${info.room}"
                val name = when {
                    info.houseBizType == 2 -> {
                        when {
                            info.commonType == 1 -> "-公区"
                            else -> "-${info.serialNum ?: ""}"
                        }
                    }
                    else -> ""
                }
                "$roomLabel$name"
            }
            info.bizType == 1 -> info.room
            else -> {
                val name = when {
                    info.commonType == 1 -> "公区"
                    else -> info.serialNum ?: ""
                }
                "${info.room}-${name}"
            }
        } + "${info.meterName?.takeIf { it.isNotEmpty() }?.let { "-$it" } ?: ""}"
        setToolbar(title, binding.includeToolbar.toolbar)
        initForm()

        //退出页面
        onBackPressed(true) {
            val currScale = form.getValues(false)["currScale"] as? String
            if (!currScale.isNullOrEmpty()) {
                TipDialog(this).show("离开当前界面，数据将不保存哦") {
                    finish()
                }
            } else {
                finish()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_single_item, menu)
        // The single-item menu is relabelled, and selecting any item opens the bottom sheet.
        menu.getItem(0).title = "更多"
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        showBottomSheet()
        return true
    }

    private fun showBottomSheet() {
        val bottomSheetModels = arrayListOf<BottomSheetBean>().apply {
            add(BottomSheetBean(0, "抄表记录", R.color.fontDark))
            // The change-meter entry is listed only with COST_C, and its click handler checks
            // COST_C again, passing a tip string for when it is missing.
            if (hasPermission("COST_C")) { //换表权限
                add(BottomSheetBean(1, "换表", R.color.fontDark))
            }
        }
        BottomSheetDialog(this, bottomSheetModels, null) { listItem, _ ->
            when (listItem.id) {
                0 -> context.pushFlutter(FlutterRoute.MeterReadHistoryPage(info.costHouseId))
                1 -> {
                    hasPermission("COST_C", R.string.tip_no_meter_record_change_permission) {
                        push(Intent(this, MeterCheckChangeActivity::class.java)
                                .fillArgs("contractId" to info.contractId, "costHouseId" to info.costHouseId)) { resultCode, _ ->
                            if (resultCode == Activity.RESULT_OK) {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    }
                }
            }
        }.show()
    }

    private fun initForm() {
        val list = arrayListOf<Element<*>>()
        // The current reading starts with today's date and no number. Its date is bounded from the
        // record's currDate (or today, if that is absent) up to today. The fetch image shows only
        // when inteligentFlag is 1, and clicking it asks the presenter for readLogs.
        list.add(DateInputImageElement.newInstance("scale").setHint(if (info.inteligentFlag == 1) "请输入/点击拉取当前读数" else "请输入读数")
                .setMaxDate(Date())
                .setMinDate(info.currDate?.toDate() ?: Date())
                .setImageHidden(info.inteligentFlag != 1)
                .setImageClickListener {
                    mPresenter.readLogs(info)
                }.onValueChange {
                    it.input?.toFloatOrNull()?.let { inputScale ->
                        scale = inputScale
                    }
                    makeDiffScale()
                }
                .setTitle("本次抄表")
                .setValue(DateInputBean(Date().format(), null))
                .addRule(Rule.required("请输入仪表读数"))
                .setValueToServer { element ->
                    element.value?.let {
                        // Submitted as currDate and currScale; an element without a value
                        // contributes null instead of a map.
                        hashMapOf(
                                "currDate" to it.date,
                                "currScale" to it.input
                        )
                    }
                })
        // The previous reading is prefilled from the record's date and scale, and is read-only
        // when parameter is 1. Changing it moves the current reading's earliest allowed date to
        // the new previous date.
        list.add(DateInputImageElement.newInstance("preScale").setHint("请输入读数")
                .setMaxDate(Date())
                .onValueChange {
                    it.input?.toFloatOrNull()?.let { inputPreScale ->
                        preScale = inputPreScale
                    }
                    makeDiffScale()
                    (form.getElementByTag("scale") as? DateInputImageElement)?.setMinDate(it.date.toDate()!!)
                }
                .setTitle("上次抄表")
                .setValue(DateInputBean(info.currDate ?: Date().format(), "${info.currScale}"))
                .addRule(Rule.required("请输入仪表读数"))
                .setValueToServer { element ->
                    element.value?.let {
                        hashMapOf(
                                "preDate" to it.date,
                                "preScale" to it.input
                        )
                    }
                }
                .disable(info.parameter == 1)
                .setDecoration(false))
        // When existCheck is true, a warning tip is added; when it is false or null, a gap divider
        // is added instead.
        if (info.existCheck == true) {
            list.add(TipElement().setTextColor(R.color.alert).setBackgroundColor(R.color.background).setTitle(context.getString(R.string.lock_record_check_tip)))
        }
        if (info.existCheck != true) {
            list.add(DividerElement.gap())
        }

        // The tenant name shows "--" when absent.
        list.add(TextElement.disable("租客姓名", info.flamateName ?: "--"))
        list.add(ImageSelectorElement("enclosureImages").setTitle("附件").setDecoration(false))
        // The whole list is installed at once, which is what makes tags such as "scale" resolvable
        // later through getElementByTag.
        form.replaceElements(list)
    }

    /**
     * 计算本次抄表与上次抄表的差值
     */
    private fun makeDiffScale() {
        // For example, scale 120, preScale 100 and unitPrice 2.5 give a difference of 20 and a
        // price of ¥50, as formatted by formatAllNum.
        val diffScale = scale?.let { it - preScale } ?: 0f
        binding.txScaleDiff.text = if (diffScale > 0) "${diffScale.formatAllNum()}" else "0"
        binding.txPrice.text = "¥" + if (diffScale > 0) "${(info.unitPrice * diffScale).formatAllNum()}" else "0.00"
        // The button is greyed and unclickable when no current reading is parsed or it is below
        // the previous one; a difference of exactly 0 still allows submitting, though it displays
        // as "0".
        if (scale == null || diffScale < 0f) {
            binding.btnRecorderMeter.setBackgroundColor(R.color.tab.findColor())
            binding.btnRecorderMeter.setOnClickListener(null)
        } else {
            binding.btnRecorderMeter.setBackgroundColor(ThemeCache.primary)
            binding.btnRecorderMeter.setOnClickListener {
                mPresenter.makeRecorder(form, info)
            }
        }
    }

    /**
     * This applies only when the scale element already holds a value; the new value keeps that
     * date and replaces the input with the fetched reading.
     */
    override fun setIntelligentReading(readScale: Float) {
        (form.getElementByTag("scale") as? DateInputImageElement)?.value?.let { value ->
            (form.getElementByTag("scale") as? DateInputImageElement)?.value = DateInputBean(value.date, "$readScale")
        }

    }
}
