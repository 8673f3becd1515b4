/*
 * Shows one meter's details as a read-only form and lets the user recharge it, open its recharge
 * records or trigger a fresh meter reading. onCreate wires the two bottom buttons, then
 * getMeterInfo picks the endpoint for the device type. A successful fetch stores the response,
 * updates the popup's unit price and the toolbar, and rebuilds the form. Cold and hot water
 * recharges open a Flutter page with the stored detail and refetch when it reports success;
 * electric recharges open a popup instead. A reading needs the meterValueId from the last fetch
 * and refetches once it completes.
 */
package com.brarato.modules.meter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.toast
import com.brarato.base.widget.popupwindow.PopupWindowManager
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.ext.fillArgs
import com.brarato.ext.getInt
import com.brarato.ext.hasPermission
import com.brarato.ext.push
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TextElement
import com.brarato.modules.meter.service.api.DeviceService
import com.brarato.modules.meter.ui.widget.popupwindow.PopRechargeType
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.service.entity.response.MeterConvergeInfoResponse
import com.brarato.ui.form.ActionTipElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.TxtElement
import com.brarato.ui.widget.BottomButton
import faraday.bridge.FlutterRoute
import faraday.newContainer
import java.io.Serializable

class DeviceDetailActivity : BaseActivity() {

    /**
     * Kept only so onDestroy can dismiss it; it is assigned only when the electric recharge popup
     * is shown.
     */
    private var rechargePopupWindow: PopupWindow? = null

    /**
     * Null until the first fetch succeeds; a recharge tapped before then sends Gson's JSON for
     * null to the Flutter page.
     */
    private var detail: MeterConvergeInfoResponse? = null

    /**
     * Overwritten on every fetch; while it is null, reading() shows a toast and sends no request.
     */
    private var meterValueId: Long? = null

    /**
     * Read lazily from the launching intent, falling back to 0 when the extra is absent.
     */
    private val meterId by lazy {
        intent.getInt("meterId", 0)
    }

    /**
     * Maps the intent's numeric code to a device type, e.g. 7 gives hot water; an absent or
     * unknown code falls back to water, like the default 3. The lock type matches no branch in
     * showRecharge or getMeterInfo, so nothing loads or recharges for it.
     */
    private val typeEnum by lazy {
        when (intent.getInt("rechargeType", 3)) {
            2 -> DeviceTypeEnum.DEVICE_TYPE_ELECTRIC
            3 -> DeviceTypeEnum.DEVICE_TYPE_WATER
            7 -> DeviceTypeEnum.DEVICE_TYPE_HOT_WATER
            1 -> DeviceTypeEnum.DEVICE_TYPE_LOCK
            else -> DeviceTypeEnum.DEVICE_TYPE_WATER
        }
    }

    /**
     * Lazy so the RecyclerView is looked up on first use, which must come after the layout
     * containing R.id.recyclerView is in place.
     */
    private val form by lazy { Form(this, findViewById<RecyclerView>(R.id.recyclerView)) }

    /**
     * Built once and reused; getMeterInfo pushes the latest unit price into it after each
     * successful fetch.
     */
    private val rechargePop by lazy { PopRechargeType(this, typeEnum, meterId.toLong()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listeners are attached before the fetch finishes, so a recharge can be started while
        // detail is still null.
        initBottomView()
        getMeterInfo()
    }

    override fun buildView(): Int = R.layout.activity_device_detail

    private fun initBottomView() {
        findViewById<BottomButton>(R.id.bottomBtn).getMainButton()?.setOnClickListener {
            // 充值,水表/电表
            showRecharge()
        }
        findViewById<BottomButton>(R.id.bottomBtn).getSubButton()?.setOnClickListener {
            // The record screen gets the same meter id plus the device type enum itself.
            push(
                Intent(this, RechargeRecordActivity::class.java).fillArgs(
                    "meterId" to meterId,
                    "recorderType" to typeEnum
                ), null
            )
        }
    }

    private fun showRecharge() {
        // Each branch first checks its own permission code and passes a tip string; the lock type
        // reaches the empty else, so the tap does nothing.
        when (typeEnum) {
            DeviceTypeEnum.DEVICE_TYPE_WATER -> {
                //冷水充值
                hasPermission("WATERMETER_C", R.string.tip_no_charge_cold_water_permission) {
                    charge(3)
                }

            }
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> {
                //热水充值
                hasPermission("HOTWATERMETER_C", R.string.tip_no_charge_hot_water_permission) {
                    charge(7)
                }
            }
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> {
                //电充值
                hasPermission("ELEMETER_C", R.string.tip_no_charge_ele_permission) {
                    showReChargePop()
                }
            }
            else -> {
            }
        }
    }

    private fun charge(type: Int) {
        val context = context
        // The whole current detail is handed to the Flutter page as a JSON string, along with the
        // numeric type (3 cold, 7 hot).
        val route = FlutterRoute.RechargeWaterPage(type, Gson().toJson(detail))
        val intent = context.newContainer(route.routeName, route.routeArguments as Serializable, true)
        // Runs after the container intent is built; a context that is not a FragmentActivity
        // throws IllegalArgumentException here.
        require(context is FragmentActivity) { "FlutterNavigator#openFlutterForResult: Context must be FragmentActivity" }
        // Only RESULT_OK with a Boolean true under "_args" triggers a refetch; a missing or
        // non-Boolean extra throws instead of being ignored.
        context.push(intent) { resultCode: Int, data: Intent? ->
            if (resultCode == Activity.RESULT_OK) {
                // the flutter page returns whether the recharge succeeded
                val result = data?.getSerializableExtra("_args")
                requireNotNull(result) { "extra data from flutter is null" }
                require(result is Boolean) {
                    "extra data from flutter is not the right type: ${Boolean::class.simpleName}"
                }
                if (result) {
                    getMeterInfo()
                }
            }
        }
    }

    private fun showReChargePop() {
        // Shown full screen over the toolbar, centered, with no offset.
        rechargePopupWindow = PopupWindowManager.getInstance().showPop(
            rechargePop,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, findViewById<Toolbar>(R.id.toolbar), Gravity.CENTER, 0, 0
        )
    }

    private fun getMeterInfo() {
        val service = Net.rxRetrofit.create(DeviceService::class.java)

        // Uses the same type mapping as showRecharge; for the lock type the result is null and the
        // ?. below skips the request, leaving the form empty.
        val observable = when (typeEnum) {
            DeviceTypeEnum.DEVICE_TYPE_WATER -> {
                service.codeWaterMeterInfo(meterId.toLong())
            }
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> {
                service.hotWaterMeterInfo(meterId.toLong())
            }
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> {
                service.eleMeterInfo(meterId.toLong())
            }
            else -> {
                null
            }
        }

        // detail and meterValueId are stored before the form is rebuilt, so the reading action
        // added in fillMeterInfo acts on the new id.
        observable?.enqueue(this) { r ->
            this.detail = r
            meterValueId = r.meterValueId
            rechargePop.setUnitPrice(r.price)
            setToolbar(r.addressFull)
            fillMeterInfo(r)
        }
    }

    private fun fillMeterInfo(r: MeterConvergeInfoResponse) {
        // Only electric meters use per-kilowatt-hour wording; cold and hot water share the per-ton
        // titles and units.
        val isEleMeter = typeEnum == DeviceTypeEnum.DEVICE_TYPE_ELECTRIC

        val list = mutableListOf<Element<*>>()

        list.add(DividerElement.gap())

        list += TextElement
            .createInstance(null)
            .setTitle("租客姓名")
            .setValue(r.flatmateName)
            .disable(true)

        list += TextElement
            .createInstance(null)
            .setTitle("租客手机号码")
            .setValue(r.flatmatePhone)
            .disable(true)

        list += TextElement
            .createInstance(null)
            .setTitle("设备编号")
            .setValue(r.sequenceId)
            .disable(true)

        list += TextElement
            .createInstance(null)
            .setTitle("设备标识")
            .setValue(r.uuid)
            .disable(true)

        // Tapping this row's tip runs reading(); a meterScale of 12.5 on a water meter shows as
        // "12.5吨".
        list += ActionTipElement().actionTip { reading() }
            .setTitle(if (isEleMeter) "当前度数" else "当前吨数")
            .setValue(if (isEleMeter) "${r.meterScale}度" else "${r.meterScale}吨")
            .disable(true)
            .setDecoration(false)

        list += TxtElement.lightTitle("读表数据可能会有延时，具体由设备方提供。")

        list += TextElement
            .createInstance(null)
            .setTitle(if (isEleMeter) "电价" else "水价")
            .setValue(if (isEleMeter) "${r.price}元/度" else "${r.price}元/吨")
            .disable(true)

        list += TextElement
            .createInstance(null)
            .setTitle("付费模式")
            .setValue(r.prePaymentStr)
            .disable(true)

        list += TextElement
            .createInstance(null)
            .setTitle(if (isEleMeter) "租客电费余额" else "租客水费余额")
            .setValue("${r.flatmateBalance}元")
            .disable(true)

        list += TextElement
            .createInstance(null)
            .setTitle("状态")
            .setValue(r.tripStateStr)
            .disable(true)
            .setDecoration(false)

        // Replaces every row each time, so repeated refreshes after recharges or readings never
        // stack duplicates.
        form.replaceElements(list)
    }

    private fun reading() {
        val id = meterValueId
        // Copied to a local first so the null check holds for the calls below, even if a refetch
        // replaces the field.
        if (id == null) {
            toast("当前仪表不支持读表扣费")
            return
        }
        val service = Net.rxRetrofit.create(DeviceService::class.java)

        val observable = when (typeEnum) {
            DeviceTypeEnum.DEVICE_TYPE_WATER -> {
                service.readingColdWater(id)
            }
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> {
                service.readingHotWater(id)
            }
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> {
                service.readingElectric(id)
            }
            else -> {
                null
            }
        }

        // After a successful reading, refetches so the displayed scale and balance reflect it.
        observable?.enqueue(this) {
            getMeterInfo()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the form and dismisses the popup if it was ever shown; an unopened popup leaves
        // the field null and the ?. skips it.
        form.onDestroy()
        rechargePopupWindow?.dismiss()
    }
}
