/*
 * Filter popup for meter reading status. initPop reads the saved status from SharedPreferences and
 * checks the matching radio button. It tracks changes in currentStatus. Only the confirm button
 * saves the value and posts an EVENTBUS_FILTER_METER ActivityEvent, so closing without confirming
 * keeps the stored filter.
 */
package com.brarato.ui.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.brarato.R;
import com.brarato.enumpackage.EventBusEnum;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

public class PopMeterStatus extends BasePop {
    private Activity activity;
    /**
     * Status codes: 0 all, 1 not recorded, 2 recorded.
     */
    private int currentStatus;

    public PopMeterStatus(Activity act) {
        super(act);
        activity = act;
    }

    @Override
    public void initPop(View popView, PopupWindow window) {
        // The saved value defaults to 0 when nothing is stored. It is re-read on every show, so
        // unconfirmed choices are discarded.
        currentStatus = (int) SharedPreferencesUtils.get(activity, "meterStatus", 0);

        RadioGroup group = popView.findViewById(R.id.radioGroup);
        switch (currentStatus) {
            case 0:
                group.check(R.id.btn_all);
                break;
            case 1:
                group.check(R.id.btn_not_recorder);
                break;
            case 2:
                group.check(R.id.btn_recorded);
                break;
            // An unknown stored value falls back to the all button.
            default:
                group.check(R.id.btn_all);
                break;
        }

        // A change only updates the field. Nothing is saved or posted until confirm.
        group.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.btn_all:
                    currentStatus = 0;
                    break;
                case R.id.btn_not_recorder:
                    currentStatus = 1;
                    break;
                case R.id.btn_recorded:
                    currentStatus = 2;
                    break;
                default:
                    break;
            }
        });

        ((Button) popView.findViewById(R.id.btn_sure)).setOnClickListener(view -> {
            // Saving before posting means a listener that reads the preference sees the new value.
            SharedPreferencesUtils.put(activity, "meterStatus", currentStatus);//保存过滤

            ActivityEvent event = new ActivityEvent(EventBusEnum.EVENTBUS_FILTER_METER, currentStatus);
            EventBus.getDefault().post(event);
            window.dismiss();
        });
    }
}
