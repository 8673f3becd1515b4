/*
 * Shows one filter row per DeviceFilterBean, each with a three-way radio group (all, on, off)
 * whose choice is kept in SharedPreferences as 0, 1 or 2. Row 0 always maps to the shared
 * "CHECK_CONNECT" key, and row 1 maps to a key picked by the item's device type: low power for
 * locks, "CHECK_ELE", "CHECK_WATER" or "CHECK_WATER_HOT" for the meters. Binding reads these keys
 * to restore the checked button. A user pick goes through choiceAll, choiceOn or choiceOff to a
 * small method that writes the key and posts a matching FragmentHouseEvent on the default
 * EventBus.
 */
package com.brarato.modules.device.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.enumpackage.DeviceTypeEnum;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.entity.DeviceFilterBean;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.utils.SharedPreferencesUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows are told apart only by their adapter position, so the data list is expected to hold the
 * connection row first and the type-specific row second.
 */
public class DeviceFilterTypeAdapter extends BaseQuickAdapter<DeviceFilterBean, BaseViewHolder> {

    public DeviceFilterTypeAdapter(int layoutResId, @Nullable List<DeviceFilterBean> data) {
        super(layoutResId, data);
    }

    /**
     * Binds texts and restores the checked button before it attaches a fresh listener, so
     * restoring the state never counts as a user pick.
     */
    @Override
    protected void convert(BaseViewHolder helper, DeviceFilterBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.rb_on, item.getRbOn())
                .setText(R.id.rb_off, item.getRbOff());
        // The position is captured once here and reused by the listener below, so a click is
        // routed by the position the row had when it was bound.
        int position = helper.getAdapterPosition();
        RadioGroup radioGroup = helper.getView(R.id.rg_status);
        // A recycled view still holds the previous row's listener; clearing it first keeps the
        // setChecked calls below from writing preferences and posting events for the wrong row.
        radioGroup.setOnCheckedChangeListener(null);


        // Every key defaults to 0 ("all") when nothing is stored yet, so a fresh install shows
        // "all" checked in every row.
        int checkConnect = (Integer) SharedPreferencesUtils.get(mContext, "CHECK_CONNECT", 0);
        int checkLowPower = (Integer) SharedPreferencesUtils.get(mContext, "CHECK_LOW_POWER", 0);
        int checkEle = (Integer) SharedPreferencesUtils.get(mContext, "CHECK_ELE", 0);
        int checkWater = (Integer) SharedPreferencesUtils.get(mContext, "CHECK_WATER", 0);
        int checkWaterHot = (Integer) SharedPreferencesUtils.get(mContext, "CHECK_WATER_HOT", 0);

        // Each case checks exactly one button when the stored value is 0, 1 or 2; for example
        // CHECK_ELE = 2 checks rb_off for an electric row at position 1, and any other stored
        // value leaves all three unchecked.
        switch (item.getDeviceTypeEnum()) {
            case DEVICE_TYPE_LOCK:
                if (position == 0) {
                    helper.setChecked(R.id.rb_all, checkConnect == 0);
                    helper.setChecked(R.id.rb_on, checkConnect == 1);
                    helper.setChecked(R.id.rb_off, checkConnect == 2);
                } else if (position == 1) {
                    helper.setChecked(R.id.rb_all, checkLowPower == 0);
                    helper.setChecked(R.id.rb_on, checkLowPower == 1);
                    helper.setChecked(R.id.rb_off, checkLowPower == 2);
                }
                break;
            case DEVICE_TYPE_ELECTRIC:

                if (position == 0) {
                    helper.setChecked(R.id.rb_all, checkConnect == 0);
                    helper.setChecked(R.id.rb_on, checkConnect == 1);
                    helper.setChecked(R.id.rb_off, checkConnect == 2);
                } else if (position == 1) {
                    helper.setChecked(R.id.rb_all, checkEle == 0);
                    helper.setChecked(R.id.rb_on, checkEle == 1);
                    helper.setChecked(R.id.rb_off, checkEle == 2);
                }

                break;
            case DEVICE_TYPE_WATER:
                if (position == 0) {
                    helper.setChecked(R.id.rb_all, checkConnect == 0);
                    helper.setChecked(R.id.rb_on, checkConnect == 1);
                    helper.setChecked(R.id.rb_off, checkConnect == 2);
                } else if (position == 1) {
                    helper.setChecked(R.id.rb_all, checkWater == 0);
                    helper.setChecked(R.id.rb_on, checkWater == 1);
                    helper.setChecked(R.id.rb_off, checkWater == 2);
                }
                break;
            case DEVICE_TYPE_HOT_WATER:

                if (position == 0) {
                    helper.setChecked(R.id.rb_all, checkConnect == 0);
                    helper.setChecked(R.id.rb_on, checkConnect == 1);
                    helper.setChecked(R.id.rb_off, checkConnect == 2);
                } else if (position == 1) {
                    helper.setChecked(R.id.rb_all, checkWaterHot == 0);
                    helper.setChecked(R.id.rb_on, checkWaterHot == 1);
                    helper.setChecked(R.id.rb_off, checkWaterHot == 2);
                }


                break;
            // Device types not listed get no button restored, though their row 0 still writes
            // CHECK_CONNECT when clicked.
            default:
                break;
        }
        // checkedId values other than the three buttons, such as -1 after a cleared check, fall to
        // default and do nothing.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_all:
                    choiceAll(item.getDeviceTypeEnum(), position);
                    break;
                case R.id.rb_on:
                    choiceOn(item.getDeviceTypeEnum(), position);
                    break;
                case R.id.rb_off:
                    choiceOff(item.getDeviceTypeEnum(), position);
                    break;
                default:
                    break;
            }
        });

    }

    /**
     * Row 0 ignores the device type because the connection filter is shared; row 1 dispatches on
     * the type, and other positions do nothing.
     */
    private void choiceAll(DeviceTypeEnum deviceTypeEnum, int position) {
        if (position == 0) {
            checkConnectAll();
        } else if (position == 1) {
            switch (deviceTypeEnum) {
                case DEVICE_TYPE_LOCK:
                    checkLowPowerAll();
                    break;
                case DEVICE_TYPE_ELECTRIC:
                    checkEleAll();
                    break;
                case DEVICE_TYPE_WATER:
                    checkWaterAll();
                    break;
                case DEVICE_TYPE_HOT_WATER:
                    checkWaterHotAll();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same routing as choiceAll, but stores 1 for the chosen filter.
     */
    private void choiceOn(DeviceTypeEnum deviceTypeEnum, int position) {
        if (position == 0) {
            checkConnectOn();
        } else if (position == 1) {
            switch (deviceTypeEnum) {
                case DEVICE_TYPE_LOCK:
                    checkLowPowerOn();
                    break;
                case DEVICE_TYPE_ELECTRIC:
                    checkEleOn();
                    break;
                case DEVICE_TYPE_WATER:
                    checkWaterOn();
                    break;
                case DEVICE_TYPE_HOT_WATER:
                    checkWaterHotOn();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same routing as choiceAll, but stores 2 for the chosen filter.
     */
    private void choiceOff(DeviceTypeEnum deviceTypeEnum, int position) {
        if (position == 0) {
            checkConnectOff();
        } else if (position == 1) {
            switch (deviceTypeEnum) {
                case DEVICE_TYPE_LOCK:
                    checkLowPowerOff();
                    break;
                case DEVICE_TYPE_ELECTRIC:
                    checkEleOff();
                    break;
                case DEVICE_TYPE_WATER:
                    checkWaterOff();
                    break;
                case DEVICE_TYPE_HOT_WATER:
                    checkWaterHotOff();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 在线状态 全部
     **/
    private void checkConnectAll() {
        // Each check method writes the preference before posting, so a subscriber that reads the
        // key back sees the new value.
        SharedPreferencesUtils.put(mContext, "CHECK_CONNECT", 0);
        // The EventBus enum carries the choice; the posted event holds no preference value.
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_CONNECT_ALL));
    }

    /**
     * 在线状态 在线
     **/
    private void checkConnectOn() {
        SharedPreferencesUtils.put(mContext, "CHECK_CONNECT", 1);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_CONNECT_ON));

    }

    /**
     * 在线状态 离线
     **/
    private void checkConnectOff() {
        SharedPreferencesUtils.put(mContext, "CHECK_CONNECT", 2);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_CONNECT_OFF));

    }

    /**
     * 电表状态 全部
     **/
    private void checkEleAll() {
        SharedPreferencesUtils.put(mContext, "CHECK_ELE", 0);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_ELE_ALL));

    }

    /**
     * 电表状态 开
     **/
    private void checkEleOn() {
        SharedPreferencesUtils.put(mContext, "CHECK_ELE", 1);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_ELE_ON));

    }

    /**
     * 电表状态 关
     **/
    private void checkEleOff() {
        SharedPreferencesUtils.put(mContext, "CHECK_ELE", 2);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_ELE_OFF));

    }

    /**
     * 冷水表状态 全部
     **/
    private void checkWaterAll() {
        SharedPreferencesUtils.put(mContext, "CHECK_WATER", 0);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_ALL));

    }

    /**
     * 冷水表状态 开
     **/
    private void checkWaterOn() {
        SharedPreferencesUtils.put(mContext, "CHECK_WATER", 1);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_ON));

    }

    /**
     * 冷水表状态 关
     **/
    private void checkWaterOff() {
        SharedPreferencesUtils.put(mContext, "CHECK_WATER", 2);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_OFF));

    }

    /**
     * 锁电量状态 全部
     **/
    private void checkLowPowerAll() {
        // Reached only from row 1 of a lock item.
        SharedPreferencesUtils.put(mContext, "CHECK_LOW_POWER", 0);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_LOWPOWER_ALL));

    }

    /**
     * 锁电量状态 开
     **/
    private void checkLowPowerOn() {
        SharedPreferencesUtils.put(mContext, "CHECK_LOW_POWER", 1);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_LOWPOWER_ON));

    }

    /**
     * 锁电量状态 关
     **/
    private void checkLowPowerOff() {
        SharedPreferencesUtils.put(mContext, "CHECK_LOW_POWER", 2);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_LOWPOWER_OFF));
    }

    /**
     * 热水表状态 全部
     **/
    private void checkWaterHotAll() {
        // Reached only from row 1 of a hot water item.
        SharedPreferencesUtils.put(mContext, "CHECK_WATER_HOT", 0);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_HOT_ALL));

    }

    /**
     * 热水表状态 开
     **/
    private void checkWaterHotOn() {
        SharedPreferencesUtils.put(mContext, "CHECK_WATER_HOT", 1);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_HOT_ON));

    }

    /**
     * 热水表状态 关
     **/
    private void checkWaterHotOff() {
        // Last of the twelve writers; keys and stored values must stay in step with the reads at
        // the top of convert.
        SharedPreferencesUtils.put(mContext, "CHECK_WATER_HOT", 2);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_HOT_OFF));
    }


}
