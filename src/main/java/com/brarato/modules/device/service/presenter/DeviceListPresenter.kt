/*
 * Handles taps on device-list rows for locks and for electric, water and hot-water meters. Content
 * taps open a detail screen (DeviceLockAuthActivity for locks, SetMeterActivity for meters) after
 * permission checks, and right-menu taps ask DeviceListModelImpl for a remote unlock or a meter
 * state reload. The model was built with this presenter as its DeviceListListener, and the
 * overrides below turn its results into toasts and view refresh calls. Meter toggling is two-step:
 * a reload with the row's tripState comes first, and the matching reLoad*StateSuccess compares
 * states before any switch command is sent.
 */
package com.brarato.modules.device.service.presenter

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import com.brarato.R
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.modules.meter.service.entity.DeviceListResponse
import com.brarato.modules.meter.service.entity.DeviceLockStatusResponse
import com.brarato.modules.meter.service.entity.DeviceReloadResponse
import com.brarato.modules.meter.service.presenter.view.DeviceListView
import com.brarato.modules.device.ui.activity.DeviceLockAuthActivity
import com.brarato.modules.device.ui.activity.SetMeterActivity
import com.brarato.common.UserManager
import com.brarato.service.model.impl.DeviceListModelImpl
import com.brarato.service.present.base.BasePresenter
import com.brarato.utils.ToastUtils

class DeviceListPresenter(private val context: Context, provider: LifecycleProvider<FragmentEvent>, private val view: DeviceListView)
    : BasePresenter<DeviceListView>(provider), DeviceListModelImpl.DeviceListListener {
    private val deviceListModel: DeviceListModelImpl = DeviceListModelImpl(context, provider, this)

    /**
     * Lock rows need no permission here, while each meter type needs its own view permission and
     * shows a toast without it. A null type or any other enum value does nothing.
     */
    fun onItemContentClick(dataList: List<DeviceListResponse.DataBean.ChildListBean>,
                           deviceTypeEnum: DeviceTypeEnum?,
                           position: Int) {
        val bean = dataList[position]
        if (deviceTypeEnum != null) {
            when (deviceTypeEnum) {
                DeviceTypeEnum.DEVICE_TYPE_LOCK -> itemClickLock(bean)
                DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> if (UserManager.getInstance().hasPermission("ELEMETER_I")) {
                    itemClickElectric(bean)
                } else {
                    ToastUtils.showShort(context, context.getString(R.string.tip_no_view_ele_info_permission))
                }
                DeviceTypeEnum.DEVICE_TYPE_WATER -> if (UserManager.getInstance().hasPermission("WATERMETER_I")) {
                    itemClickWater(bean)
                } else {
                    ToastUtils.showShort(context, context.getString(R.string.tip_no_view_cold_water_permission))
                }
                DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> if (UserManager.getInstance().hasPermission("HOTWATERMETER_I")) {
                    itemClickHotWater(bean)
                } else {
                    ToastUtils.showShort(context, context.getString(R.string.tip_no_view_hot_water_permission))
                }
                else -> {
                }
            }
        }
    }

    private fun itemClickLock(bean: DeviceListResponse.DataBean.ChildListBean) {
        // A row with onoffline 2 and wifiFlag 1 gets the offline toast and a lock-state reload
        // instead of the auth screen.
        if (bean.onoffline == 2 && bean.wifiFlag == 1) {
            ToastUtils.showShort(context, "该设备已离线，请稍后再试")
            deviceListModel.reLoadLockState(bean.lockId)
        } else {
            // The auth screen gets uuid, sequenceId and lockId as extras, plus address2 under the
            // key "address".
            val intent = Intent(context, DeviceLockAuthActivity::class.java)
            intent.putExtra("uuid", bean.uuid)
            intent.putExtra("sequenceId", bean.sequenceId)
            intent.putExtra("lockId", bean.lockId)
            intent.putExtra("address", bean.address2)
            context.startActivity(intent)
        }
    }

    private fun itemClickElectric(bean: DeviceListResponse.DataBean.ChildListBean) {
        // All meter types share SetMeterActivity; the meterId and the rechargeType enum in the
        // bundle tell it which meter and type to show.
        val intent = Intent(context, SetMeterActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("meterId", bean.elemeterId)
        bundle.putSerializable("rechargeType", DeviceTypeEnum.DEVICE_TYPE_ELECTRIC)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    private fun itemClickWater(bean: DeviceListResponse.DataBean.ChildListBean) {
        val intent = Intent(context, SetMeterActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("meterId", bean.watermeterId)
        bundle.putSerializable("rechargeType", DeviceTypeEnum.DEVICE_TYPE_WATER)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    private fun itemClickHotWater(bean: DeviceListResponse.DataBean.ChildListBean) {
        val intent = Intent(context, SetMeterActivity::class.java)
        val bundle = Bundle()
        // Hot-water rows pass watermeterId as meterId, the same field cold water uses; only
        // rechargeType tells them apart.
        bundle.putInt("meterId", bean.watermeterId)
        bundle.putSerializable("rechargeType", DeviceTypeEnum.DEVICE_TYPE_HOT_WATER)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * Unlike content taps, the meter branches here check no permission; only the lock branch does,
     * inside rightMenuClickLock. A null or other type does nothing.
     */
    fun onItemRightMenuClick(dataList: List<DeviceListResponse.DataBean.ChildListBean>,
                             deviceTypeEnum: DeviceTypeEnum?,
                             position: Int) {
        val bean = dataList[position]
        if (deviceTypeEnum != null) {
            when (deviceTypeEnum) {
                DeviceTypeEnum.DEVICE_TYPE_LOCK -> rightMenuClickLock(bean)
                DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> rightMenuClickElectric(bean)
                DeviceTypeEnum.DEVICE_TYPE_WATER -> rightMenuClickWater(bean)
                DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> rightMenuClickHotWater(bean)
                else -> {
                }
            }
        }
    }

    private fun rightMenuClickLock(bean: DeviceListResponse.DataBean.ChildListBean) {
        // The LOCK_O check comes first, so users without it see only the permission toast, never
        // the unsupported or offline hints.
        if (!UserManager.getInstance().hasPermission("LOCK_O")) {
            ToastUtils.showShort(context, context.getString(R.string.tip_no_remote_unlock_permission))
            return
        }
        // remoteControlFlag must be exactly 1; after that the same offline test as itemClickLock
        // applies, and only a row that passes both gets lockRemoteOpen.
        if (bean.remoteControlFlag != 1) {
            ToastUtils.showShort(context, "该设备不支持")
        } else if (bean.onoffline == 2 && bean.wifiFlag == 1) {
            ToastUtils.showShort(context, "该设备已离线，请稍后再试")
            deviceListModel.reLoadLockState(bean.lockId)
        } else {
            deviceListModel.lockRemoteOpen(bean.lockId)
        }
    }

    private fun rightMenuClickElectric(bean: DeviceListResponse.DataBean.ChildListBean) {
        // No switch command is sent here: the model is given the meter id and the row's current
        // tripState, and reLoadEleStateSuccess later compares a tripState against the reloaded
        // response.
        deviceListModel.reLoadEleState(bean.elemeterId, bean.tripState)
    }

    private fun rightMenuClickWater(bean: DeviceListResponse.DataBean.ChildListBean) {
        deviceListModel.reLoadWaterState(bean.watermeterId, bean.tripState)
    }

    private fun rightMenuClickHotWater(bean: DeviceListResponse.DataBean.ChildListBean) {
        deviceListModel.reLoadHotWaterState(bean.watermeterId, bean.tripState)
    }

    override fun lockRemoteOpenSuccess() {
        ToastUtils.showShort(context, "开锁成功")
        view.notifyLockItemSuccess()
    }

    /**
     * The fetched status is not read; the view is only told to refresh its lock item.
     */
    override fun getLockStateSuccess(response: DeviceLockStatusResponse) {
        view.notifyLockItemSuccess()
    }

    override fun eleSwitchOnSuccess() {
        ToastUtils.showShort(context, "供电成功")
        view.notifyEleItemSuccess()
    }

    override fun eleSwitchOffSuccess() {
        ToastUtils.showShort(context, "断电成功")
        view.notifyEleItemSuccess()
    }

    override fun waterSwitchOnSuccess() {
        ToastUtils.showShort(context, "供水成功")
        view.notifyWaterItemSuccess()
    }

    override fun waterSwitchOffSuccess() {
        ToastUtils.showShort(context, "断水成功")
        view.notifyWaterItemSuccess()
    }

    /**
     * Hot-water callbacks reuse the cold-water toasts and notifyWaterItemSuccess.
     */
    override fun hotWaterSwitchOnSuccess() {
        ToastUtils.showShort(context, "供水成功")
        view.notifyWaterItemSuccess()
    }

    override fun hotWaterSwitchOffSuccess() {
        ToastUtils.showShort(context, "断水成功")
        view.notifyWaterItemSuccess()
    }

    /**
     * If the row's tripState equals the reloaded one, the opposite command is sent: row 1 and
     * server 1 sends eleSwitchOff, row 0 and server 0 sends eleSwitchOn. If they differ, no
     * command is sent and the result is reported at once; for example row 1 with server 0 shows
     * the power-off toast and refreshes the item. Any tripState other than 1 takes the switch-on
     * branch.
     */
    override fun reLoadEleStateSuccess(tripState: Int, response: DeviceReloadResponse) {
        if (tripState == 1) {
            if (tripState == response.tripState) {
                deviceListModel.eleSwitchOff(response.elemeterId)
            } else {
                ToastUtils.showShort(context, "断电成功")
                view.notifyEleItemSuccess()
            }
        } else {
            if (tripState == response.tripState) {
                deviceListModel.eleSwitchOn(response.elemeterId)
            } else {
                ToastUtils.showShort(context, "供电成功")
                view.notifyEleItemSuccess()
            }
        }
    }

    /**
     * Same decision as reLoadEleStateSuccess, using watermeterId and the water switch calls.
     */
    override fun reLoadWaterStateSuccess(tripState: Int, response: DeviceReloadResponse) {
        if (tripState == 1) {
            if (tripState == response.tripState) {
                deviceListModel.waterSwitchOff(response.watermeterId)
            } else {
                ToastUtils.showShort(context, "断水成功")
                view.notifyWaterItemSuccess()
            }
        } else {
            if (tripState == response.tripState) {
                deviceListModel.waterSwitchOn(response.watermeterId)
            } else {
                ToastUtils.showShort(context, "供水成功")
                view.notifyWaterItemSuccess()
            }
        }
    }

    /**
     * Same decision again, sending the hot-water switch calls with watermeterId.
     */
    override fun reLoadHotWaterStateSuccess(tripState: Int, response: DeviceReloadResponse) {
        if (tripState == 1) {
            if (tripState == response.tripState) {
                deviceListModel.hotWaterSwitchOff(response.watermeterId)
            } else {
                ToastUtils.showShort(context, "断水成功")
                view.notifyWaterItemSuccess()
            }
        } else {
            if (tripState == response.tripState) {
                deviceListModel.hotWaterSwitchOn(response.watermeterId)
            } else {
                ToastUtils.showShort(context, "供水成功")
                view.notifyWaterItemSuccess()
            }
        }
    }
}
