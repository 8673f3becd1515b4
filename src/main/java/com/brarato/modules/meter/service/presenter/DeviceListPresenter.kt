/*
 * Handles taps on device rows for locks, electric meters, cold water meters and hot water meters.
 * Tapping a row's content opens a detail screen, with water screens gated by a permission code.
 * Tapping a right-menu button checks a permission and asks DeviceListModelImpl to send a remote
 * command. The model reports results through the DeviceListListener callbacks implemented here,
 * which show a message and tell DeviceListView to refresh that device type. A failed permission
 * check shows an error string and sends nothing.
 */
package com.brarato.modules.meter.service.presenter

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.android.FragmentEvent
import com.brarato.R
import com.brarato.base.mvp.BasePresenter
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.common.UserManager
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.ext.hasPermission
import com.brarato.modules.meter.service.entity.DeviceListResponse
import com.brarato.modules.meter.service.entity.DeviceLockStatusResponse
import com.brarato.modules.meter.service.presenter.view.DeviceListView
import com.brarato.modules.meter.ui.activity.DeviceDetailActivity
import com.brarato.modules.meter.ui.activity.LockAuthorizeListActivity

import faraday.bridge.FlutterRoute
import faraday.pushFlutter

class DeviceListPresenter(private val context: Context, provider: LifecycleProvider<FragmentEvent>, private val view: DeviceListView) : BasePresenter<DeviceListView>(provider), DeviceListModelImpl.DeviceListListener {
    /**
     * Created with this presenter as its listener, so every command result arrives in the override
     * methods below; it shares the fragment lifecycle provider with the presenter.
     */
    private val deviceListModel = DeviceListModelImpl(provider, this)

    /**
     * A null or unlisted deviceTypeEnum falls to else and does nothing. Lock and electric rows
     * open with no permission check here, while cold and hot water need WATERMETER_I and
     * HOTWATERMETER_I respectively.
     */
    fun onItemContentClick(bean: DeviceListResponse.DataBean.ChildListBean, deviceTypeEnum: DeviceTypeEnum?) {
        when (deviceTypeEnum) {
            DeviceTypeEnum.DEVICE_TYPE_LOCK -> itemClickLock(bean)
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> itemClickElectric(bean)
            DeviceTypeEnum.DEVICE_TYPE_WATER -> {
                if (UserManager.hasPermission("WATERMETER_I")) {
                    itemClickWater(bean)
                } else {
                    showError(R.string.tip_no_view_cold_water_permission)
                }
            }
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> {
                if (UserManager.hasPermission("HOTWATERMETER_I")) {
                    itemClickHotWater(bean)
                } else {
                    showError(R.string.tip_no_view_hot_water_permission)
                }
            }
            else -> {
            }
        }
    }

    /**
     * The extra key "address" is filled from address2, so whatever reads this intent must use that
     * key.
     */
    private fun itemClickLock(bean: DeviceListResponse.DataBean.ChildListBean) {
        val intent = Intent(context, LockAuthorizeListActivity::class.java)
        intent.putExtra("uuid", bean.uuid)
        intent.putExtra("sequenceId", bean.sequenceId)
        intent.putExtra("lockId", bean.lockId)
        intent.putExtra("address", bean.address2)
        context.startActivity(intent)
    }

    private fun itemClickElectric(bean: DeviceListResponse.DataBean.ChildListBean) {
        // Electric meters open a Flutter route keyed by elemeterId rather than an Android
        // activity.
        context.pushFlutter(FlutterRoute.AmmeterDetailPage(bean.elemeterId))
    }

    private fun itemClickWater(bean: DeviceListResponse.DataBean.ChildListBean) {
        val intent = Intent(context, DeviceDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("meterId", bean.watermeterId)
        // Cold and hot water detail differ only in this rechargeType code (3 cold, 7 hot), which
        // DeviceDetailActivity reads. Both pass watermeterId as "meterId".
        bundle.putInt("rechargeType", 3)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * Same as itemClickWater except for the rechargeType value; keep the two extras in step when
     * changing either.
     */
    private fun itemClickHotWater(bean: DeviceListResponse.DataBean.ChildListBean) {
        val intent = Intent(context, DeviceDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("meterId", bean.watermeterId)
        bundle.putInt("rechargeType", 7)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * isRightMenuFirst picks the action: true sends a switch-off command and false a switch-on.
     * For locks the flag is ignored and the only action is a remote unlock.
     */
    fun onItemRightMenuClick(bean: DeviceListResponse.DataBean.ChildListBean, deviceTypeEnum: DeviceTypeEnum?, isRightMenuFirst: Boolean) {
        when (deviceTypeEnum) {
            DeviceTypeEnum.DEVICE_TYPE_LOCK -> rightMenuClickLock(bean)
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> rightMenuClickElectric(bean, isRightMenuFirst)
            DeviceTypeEnum.DEVICE_TYPE_WATER -> rightMenuClickWater(bean, isRightMenuFirst)
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> rightMenuClickHotWater(bean, isRightMenuFirst)
            else -> {
            }
        }
    }

    /**
     * This check uses UserManager.hasPermission with LOCK_O, while the meter handlers below use
     * the imported hasPermission. The early return means no unlock is sent without the permission.
     */
    private fun rightMenuClickLock(bean: DeviceListResponse.DataBean.ChildListBean) {
        if (!UserManager.hasPermission("LOCK_O")) {
            showError(R.string.tip_no_remote_unlock_permission)
            return
        }
        deviceListModel.lockRemoteOpen(bean.lockId)
    }

    private fun rightMenuClickElectric(bean: DeviceListResponse.DataBean.ChildListBean, isRightMenuFirst: Boolean) {
        if (isRightMenuFirst) {
            if (!hasPermission("ELEMETER_F")) {
                showError(R.string.tip_no_close_power_permission)
            } else {
                deviceListModel.eleSwitchOff(bean.elemeterId)
            }
        } else {
            if (!hasPermission("ELEMETER_O")) {
                showError(R.string.tip_no_provide_power_permission)
            } else {
                deviceListModel.eleSwitchOn(bean.elemeterId)
            }
        }
    }

    private fun rightMenuClickWater(bean: DeviceListResponse.DataBean.ChildListBean, isRightMenuFirst: Boolean) {
        if (isRightMenuFirst) {
            if (!hasPermission("WATERMETER_F")) {
                showError(R.string.tip_no_close_water_permission)
            } else {
                deviceListModel.waterSwitchOff(bean.watermeterId)
            }
        } else {
            if (!hasPermission("WATERMETER_O")) {
                showError(R.string.tip_no_provide_water_permission)
            } else {
                deviceListModel.waterSwitchOn(bean.watermeterId)
            }
        }
    }

    /**
     * Checks the same WATERMETER_F and WATERMETER_O codes as cold water but calls the model's
     * hot-water switch methods, both keyed by watermeterId.
     */
    private fun rightMenuClickHotWater(bean: DeviceListResponse.DataBean.ChildListBean, isRightMenuFirst: Boolean) {
        if (isRightMenuFirst) {
            if (!hasPermission("WATERMETER_F")) {
                showError(R.string.tip_no_close_water_permission)
            } else {
                deviceListModel.hotWaterSwitchOff(bean.watermeterId)
            }
        } else {
            if (!hasPermission("WATERMETER_O")) {
                showError(R.string.tip_no_provide_water_permission)
            } else {
                deviceListModel.hotWaterSwitchOn(bean.watermeterId)
            }
        }
    }

    /**
     * Called by deviceListModel after a successful unlock; shows a fixed message and asks the view
     * to refresh lock items.
     */
    override fun lockRemoteOpenSuccess() {
        showMsg("开锁成功")
        view.notifyLockItemSuccess()
    }

    /**
     * On and off results share one message and one view refresh, so the view learns only that an
     * electric item changed, not which way.
     */
    override fun eleSwitchOnSuccess() {
        showMsg("指令发送成功，请稍后查看")
        view.notifyEleItemSuccess()
    }

    override fun eleSwitchOffSuccess() {
        showMsg("指令发送成功，请稍后查看")
        view.notifyEleItemSuccess()
    }

    override fun waterSwitchOnSuccess() {
        showMsg("指令发送成功，请稍后查看")
        view.notifyWaterItemSuccess()
    }

    override fun waterSwitchOffSuccess() {
        showMsg("指令发送成功，请稍后查看")
        view.notifyWaterItemSuccess()
    }

    /**
     * Hot-water results refresh through notifyWaterItemSuccess, the same view call used for cold
     * water.
     */
    override fun hotWaterSwitchOnSuccess() {
        showMsg("指令发送成功，请稍后查看")
        view.notifyWaterItemSuccess()
    }

    override fun hotWaterSwitchOffSuccess() {
        showMsg("指令发送成功，请稍后查看")
        view.notifyWaterItemSuccess()
    }

    /**
     * Refreshes lock items like lockRemoteOpenSuccess but shows no message, and the response is
     * not read.
     */
    override fun getLockStateSuccess(response: DeviceLockStatusResponse) {
        view.notifyLockItemSuccess()
    }

}
