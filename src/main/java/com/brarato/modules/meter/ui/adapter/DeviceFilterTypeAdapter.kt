/*
 * Renders each DeviceFilterBean as a row with an all/on/off radio group, and turns the user's pick
 * into a stored choice plus a bus event. Five integer fields hold the picks as 0 for all, 1 for on
 * and 2 for off, and every row shares them. convert reads these fields to set the radios, and the
 * listener it installs writes them back through the choice and check methods. Row 0 is always
 * bound to the connection choice, while row 1 goes to the choice for the item's device type. Each
 * check method stores its value before sending its event, so a later bind shows the new pick.
 */
package com.brarato.modules.meter.ui.adapter

import android.widget.RadioGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.Bus
import com.brarato.base.utils.pref
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.modules.meter.service.ConnectEvent
import com.brarato.modules.meter.service.DeviceState
import com.brarato.modules.meter.service.ElecEvent
import com.brarato.modules.meter.service.LowPowerEvent
import com.brarato.modules.meter.service.WaterEvent
import com.brarato.modules.meter.service.WaterHotEvent
import com.brarato.service.entity.DeviceFilterBean

class DeviceFilterTypeAdapter(data: List<DeviceFilterBean>) :
    BaseQuickAdapter<DeviceFilterBean, BaseViewHolder>(
        R.layout.item_device_filter_layout, data
    ) {

    /**
     * Each of these five fields is held through the pref delegate with 0 as its initial value.
     * They are not kept per row, so a row at position 0 of any device type reads and writes
     * connectOn.
     */
    private var connectOn by pref(0)
    private var lowPowerOn by pref(0)
    private var eletOn by pref(0)
    private var waterOn by pref(0)
    private var waterHotOn by pref(0)
    override fun convert(helper: BaseViewHolder, item: DeviceFilterBean) {
        // The position is read once here and captured by the listener below, so a click reports
        // the row the holder was bound to.
        val position = helper.bindingAdapterPosition
        val group = helper.getView<RadioGroup>(R.id.rg_status)
        // The old listener is removed before the radios are set. Otherwise the setChecked calls
        // below would fire it, rewrite the stored field and send a bus event during plain binding.
        group.setOnCheckedChangeListener(null)
        helper.setText(R.id.tv_status, item.title)
            .setText(R.id.rb_on, item.rbOn)
            .setText(R.id.rb_off, item.rbOff)

        // Only positions 0 and 1 are set here. A row at any other position, or an item of another
        // device type, keeps whatever checked state the reused view already had.
        when (item.deviceTypeEnum) {
            DeviceTypeEnum.DEVICE_TYPE_LOCK -> {
                when (position) {
                    0 -> {
                        helper.setChecked(R.id.rb_all, connectOn == 0)
                        helper.setChecked(R.id.rb_on, connectOn == 1)
                        helper.setChecked(R.id.rb_off, connectOn == 2)
                    }
                    1 -> {
                        helper.setChecked(R.id.rb_all, lowPowerOn == 0)
                        helper.setChecked(R.id.rb_on, lowPowerOn == 1)
                        helper.setChecked(R.id.rb_off, lowPowerOn == 2)
                    }
                }
            }
            // For example, an electric item at position 1 with eletOn equal to 2 checks rb_off and
            // unchecks rb_all and rb_on.
            DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> {
                when (position) {
                    0 -> {
                        helper.setChecked(R.id.rb_all, connectOn == 0)
                        helper.setChecked(R.id.rb_on, connectOn == 1)
                        helper.setChecked(R.id.rb_off, connectOn == 2)
                    }
                    1 -> {
                        helper.setChecked(R.id.rb_all, eletOn == 0)
                        helper.setChecked(R.id.rb_on, eletOn == 1)
                        helper.setChecked(R.id.rb_off, eletOn == 2)
                    }
                }
            }
            DeviceTypeEnum.DEVICE_TYPE_WATER -> {
                when (position) {
                    0 -> {
                        helper.setChecked(R.id.rb_all, connectOn == 0)
                        helper.setChecked(R.id.rb_on, connectOn == 1)
                        helper.setChecked(R.id.rb_off, connectOn == 2)
                    }
                    1 -> {
                        helper.setChecked(R.id.rb_all, waterOn == 0)
                        helper.setChecked(R.id.rb_on, waterOn == 1)
                        helper.setChecked(R.id.rb_off, waterOn == 2)
                    }
                }
            }
            DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> {
                when (position) {
                    0 -> {
                        helper.setChecked(R.id.rb_all, connectOn == 0)
                        helper.setChecked(R.id.rb_on, connectOn == 1)
                        helper.setChecked(R.id.rb_off, connectOn == 2)
                    }
                    1 -> {
                        helper.setChecked(R.id.rb_all, waterHotOn == 0)
                        helper.setChecked(R.id.rb_on, waterHotOn == 1)
                        helper.setChecked(R.id.rb_off, waterHotOn == 2)
                    }
                }
            }
            else -> {
            }
        }

        // The listener is reattached only after the radios are set, so only user changes reach it.
        // Any checked id other than the three buttons is ignored.
        group.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_all -> choiceAll(item.deviceTypeEnum, position)
                R.id.rb_on -> choiceOn(item.deviceTypeEnum, position)
                R.id.rb_off -> choiceOff(item.deviceTypeEnum, position)
            }
        }
    }

    /**
     * Position 0 maps to the connection choice for every device type. Position 1 picks the field
     * that matches the device type, and other positions or types do nothing. choiceOn and
     * choiceOff follow the same mapping.
     */
    private fun choiceAll(deviceTypeEnum: DeviceTypeEnum, position: Int) {
        when (position) {
            0 -> checkConnectAll()
            1 -> when (deviceTypeEnum) {
                DeviceTypeEnum.DEVICE_TYPE_LOCK -> checkLowPowerAll()
                DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> checkEleAll()
                DeviceTypeEnum.DEVICE_TYPE_WATER -> checkWaterAll()
                DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> checkWaterHotAll()
                else -> {
                }
            }
        }
    }

    /**
     * Uses the same routing as choiceAll, ending in the method that stores 1.
     */
    private fun choiceOn(deviceTypeEnum: DeviceTypeEnum, position: Int) {
        when (position) {
            0 -> checkConnectOn()
            1 -> when (deviceTypeEnum) {
                DeviceTypeEnum.DEVICE_TYPE_LOCK -> checkLowPowerOn()
                DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> checkEleOn()
                DeviceTypeEnum.DEVICE_TYPE_WATER -> checkWaterOn()
                DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> checkWaterHotOn()
                else -> {
                }
            }
        }
    }

    /**
     * Uses the same routing as choiceAll, ending in the method that stores 2.
     */
    private fun choiceOff(deviceTypeEnum: DeviceTypeEnum, position: Int) {
        when (position) {
            0 -> checkConnectOff()
            1 -> when (deviceTypeEnum) {
                DeviceTypeEnum.DEVICE_TYPE_LOCK -> checkLowPowerOff()
                DeviceTypeEnum.DEVICE_TYPE_ELECTRIC -> checkEleOff()
                DeviceTypeEnum.DEVICE_TYPE_WATER -> checkWaterOff()
                DeviceTypeEnum.DEVICE_TYPE_HOT_WATER -> checkWaterHotOff()
                else -> {
                }
            }
        }
    }

    /**
     * 连接状态
     */
    private fun checkConnectAll() {
        // The field is written before the event is sent, so anything that reacts to the event and
        // rebinds the list reads the new value.
        connectOn = 0
        Bus.send(ConnectEvent(DeviceState.ALL))
    }

    private fun checkConnectOn() {
        connectOn = 1
        Bus.send(ConnectEvent(DeviceState.ON))
    }

    private fun checkConnectOff() {
        connectOn = 2
        Bus.send(ConnectEvent(DeviceState.OFF))
    }

    /**
     * 电表
     */
    private fun checkEleAll() {
        // Electric meter row choice; in this method and the next two, the values 0, 1 and 2 match
        // DeviceState ALL, ON and OFF.
        eletOn = 0
        Bus.send(ElecEvent(DeviceState.ALL))
    }

    private fun checkEleOn() {
        eletOn = 1
        Bus.send(ElecEvent(DeviceState.ON))
    }

    private fun checkEleOff() {
        eletOn = 2
        Bus.send(ElecEvent(DeviceState.OFF))
    }

    /**
     * 水表
     */

    private fun checkWaterAll() {
        // Water meter row choice, using the same 0, 1 and 2 mapping to ALL, ON and OFF.
        waterOn = 0
        Bus.send(WaterEvent(DeviceState.ALL))
    }

    private fun checkWaterOn() {
        waterOn = 1
        Bus.send(WaterEvent(DeviceState.ON))
    }

    private fun checkWaterOff() {
        waterOn = 2
        Bus.send(WaterEvent(DeviceState.OFF))
    }

    /**
     * Low power is the second row for the lock device type, and its choice is stored in
     * lowPowerOn.
     */
    private fun checkLowPowerAll() {
        lowPowerOn = 0
        Bus.send(LowPowerEvent(DeviceState.ALL))
    }

    private fun checkLowPowerOn() {
        lowPowerOn = 1
        Bus.send(LowPowerEvent(DeviceState.ON))
    }

    private fun checkLowPowerOff() {
        lowPowerOn = 2
        Bus.send(LowPowerEvent(DeviceState.OFF))
    }

    /**
     * 热水表
     */

    private fun checkWaterHotAll() {
        // Hot water meter row choice, using the same 0, 1 and 2 mapping to ALL, ON and OFF.
        waterHotOn = 0
        Bus.send(WaterHotEvent(DeviceState.ALL))
    }

    private fun checkWaterHotOn() {
        waterHotOn = 1
        Bus.send(WaterHotEvent(DeviceState.ON))
    }

    private fun checkWaterHotOff() {
        waterHotOn = 2
        Bus.send(WaterHotEvent(DeviceState.OFF))
    }
}
