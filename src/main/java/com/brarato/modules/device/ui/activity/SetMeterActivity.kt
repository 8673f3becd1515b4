/*
 * Shows one meter's details for cold water, hot water or electric meters, and lets the user open a
 * recharge popup or go to the recharge history. On creation, the intent extras set meterId and
 * rechargeType, and the recharge popup is built from them. A request chosen by meter type then
 * fetches the meter info. Its success handler gives the price to the popup, sets the full address
 * as the title and fills a read-only form. Opening the recharge popup needs a separate permission
 * for each meter type.
 */
package com.brarato.modules.device.ui.activity

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import butterknife.OnClick

import com.brarato.R
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.app.ext.excute
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.TextElement
import com.brarato.modules.meter.service.api.DeviceService
import com.brarato.modules.device.ui.popupwindow.PopRechargeType
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.response.MeterConvergeInfoResponse
import com.brarato.common.UserManager
import com.brarato.net.Net
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.popupwindow.PopupWindowManager

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_set_meter_layout.*

import org.jetbrains.anko.bundleOf

/**
 * 设置抄表界面
 */
class SetMeterActivity : BaseActivity() {

    override fun buildView(): Int {
        return R.layout.activity_set_meter_layout
    }

    /**
     * Read from the "meterId" extra; it stays 0 when the intent carries no extras.
     */
    private var meterId = 0
    /**
     * Built once in viewDidCreated and later given the unit price from the meter info response, so
     * it must exist before getMeterInfo's callback runs.
     */
    private lateinit var rechargePop: PopRechargeType
    /**
     * Picks the endpoint, the permission code, the labels and the units; water is used when the
     * intent has no extras.
     */
    private var rechargeType = DeviceTypeEnum.DEVICE_TYPE_WATER

    override fun viewDidCreated() {
        initBundle()
        initTitleBar()
        // Must come after initBundle so the popup gets the type and id from the intent rather than
        // the field defaults.
        rechargePop = PopRechargeType(this, rechargeType, meterId.toLong())
        getMeterInfo()
    }

    private fun initBundle() {
        intent.extras?.apply {
            meterId = getInt("meterId", 0)
            // The cast is to a non-null type, so any extras bundle reaching this screen is
            // expected to carry rechargeType.
            rechargeType = getSerializable("rechargeType") as DeviceTypeEnum
        }
    }

    private fun initTitleBar() {
        title_bar.setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .defaultGrayStyle(this, "", "", "", null)
    }

    @OnClick(R.id.btn_recharge, R.id.btn_recharge_recorder)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.btn_recharge -> {
                // Each meter type has its own permission code; without it a toast names the kind
                // of charge that is denied, and types other than these three do nothing.
                when (rechargeType) {
                    DeviceTypeEnum.DEVICE_TYPE_WATER ->
                        if (UserManager.getInstance().hasPermission("WATERMETER_C"))
                            showReChargePop()
                        else
                            Toast.makeText(this, R.string.tip_no_charge_cold_water_permission, Toast.LENGTH_SHORT).show()
                    DeviceTypeEnum.DEVICE_TYPE_HOT_WATER ->
                        if (UserManager.getInstance().hasPermission("HOTWATERMETER_C"))
                            showReChargePop()
                        else
                            Toast.makeText(this, R.string.tip_no_charge_hot_water_permission, Toast.LENGTH_SHORT).show()
                    DeviceTypeEnum.DEVICE_TYPE_ELECTRIC ->
                        if (UserManager.getInstance().hasPermission("ELEMETER_C"))
                            showReChargePop()
                        else
                            Toast.makeText(this, R.string.tip_no_charge_ele_permission, Toast.LENGTH_SHORT).show()
                    else -> {
                    }
                }
            }
            R.id.btn_recharge_recorder -> {
                // Passes the same id and type on, with the type under the key recorderType instead
                // of rechargeType.
                skipActivity(RechargeRecorderActivity::class.java, bundleOf("meterId" to meterId, "recorderType" to rechargeType))
            }
        }
    }

    /**
     * 获取抄表信息
     */
    private fun getMeterInfo() {
        val service = Net.rxRetrofit.create(DeviceService::class.java)
        // Only the three metered types map to an endpoint; any other type yields null, so no
        // request is made and the form stays empty.
        val observable: Observable<MeterConvergeInfoResponse>? = when (rechargeType) {
            DeviceTypeEnum.DEVICE_TYPE_WATER -> service.codeWaterMeterInfo(meterId.toLong())
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> service.hotWaterMeterInfo(meterId.toLong())
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> service.eleMeterInfo(meterId.toLong())
            else -> null
        }
        observable?.apply {
            // CommonSubscribe forwards each successful response to getMeterSucceed.
            excute(this@SetMeterActivity, CommonSubscribe.newInstance(Consumer<MeterConvergeInfoResponse> {
                getMeterSucceed(it)
            }))
        }
    }

    /**
     * 抄表信息获取成功后更新界面
     */
    private fun getMeterSucceed(r: MeterConvergeInfoResponse) {
        // The popup gets its unit price from the server here; until this runs, it has not received
        // a price from this screen.
        rechargePop.setUnitPrice(r.price)
        title_bar.setTitle(r.addressFull)
        fillMeterInfo(r)
    }

    /**
     * 填充抄表信息
     */
    private fun fillMeterInfo(r: MeterConvergeInfoResponse) {
        // A new Form is bound to the recyclerView on each call, and the whole row list is handed
        // over at once through replaceElements.
        val form = Form(this, recyclerView)
        // Every row is disabled, so the form is display-only. Electric meters use 度 in labels and
        // units, and both water types use 吨. For example, a meterScale of 12.5 shows as 12.5度 for
        // electricity and 12.5吨 for water, and a price of 3.5 shows as 3.5元/吨 for water.
        val elements = mutableListOf<Element<*>>(
                Header.blank<Any>(),
                TextElement.createInstance(null).setTitle("租客姓名").setValue(r.flatmateName).disable(true),
                TextElement.createInstance(null).setTitle("租客手机号码").setValue(r.flatmatePhone).disable(true),
                TextElement.createInstance(null).setTitle("设备编号").setValue((r.sequenceId)).disable(true),
                TextElement.createInstance(null).setTitle("设备标识").setValue((r.uuid)).disable(true),
                TextElement.createInstance(null).setTitle(if (rechargeType == DeviceTypeEnum.DEVICE_TYPE_ELECTRIC) "当前度数" else "当前吨数").setValue(r.meterScale.toString() + if (rechargeType == DeviceTypeEnum.DEVICE_TYPE_ELECTRIC) "度" else "吨").disable(true),
                TextElement.createInstance(null).setTitle(if (rechargeType == DeviceTypeEnum.DEVICE_TYPE_ELECTRIC) "电价" else "水价").setValue(r.price.toString() + if (rechargeType == DeviceTypeEnum.DEVICE_TYPE_ELECTRIC) "元/度" else "元/吨").disable(true),
                TextElement.createInstance(null).setTitle("付费模式").setValue(r.prePaymentStr).disable(true),
                TextElement.createInstance(null).setTitle(if (rechargeType == DeviceTypeEnum.DEVICE_TYPE_ELECTRIC) "租客电费余额" else "租客水费余额").setValue(r.flatmateBalance.toString() + "元").disable(true),
                TextElement.createInstance(null).setTitle("状态").setValue(r.tripStateStr).disable(true)
        )
        form.replaceElements(elements)
    }

    /**
     * 显示充值界面
     */
    private fun showReChargePop() {
        // Shows the popup full screen, centred over the root view main with no offset.
        PopupWindowManager.getInstance().showPop(rechargePop, R.layout.meter_recharge_popup_window,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                main,
                Gravity.CENTER, 0, 0)
    }
}
