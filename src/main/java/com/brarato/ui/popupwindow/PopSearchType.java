/*
 * Builds a single-choice search-category menu inside a popup. The constructor turns a device type
 * and a meter type into two display labels. initPop appends those labels after six fixed labels
 * and shows the eight entries in a vertical RecyclerView. A click posts the clicked index on the
 * default EventBus and closes the popup. Receivers get only the index, so the order of the list
 * decides what each position means.
 */
package com.brarato.ui.popupwindow;

import android.app.Activity;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.brarato.R;
import com.brarato.enumpackage.DeviceTypeEnum;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.app.enumpackage.MeterTypeNum;
import com.brarato.service.entity.FragmentSearchEvent;
import com.brarato.ui.adapter.SearchTypeAdapter;
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Expand search popupWindow
 */
public class PopSearchType extends BasePop {

    private String meterName;
    private String deviceName;
    private Activity activity;

    /**
     * Both switches fall back to a generic label for enum values that have no case, so every
     * instance holds non-null labels before initPop reads them.
     */
    public PopSearchType(Activity context, @NonNull DeviceTypeEnum deviceType, @NonNull MeterTypeNum meterType) {
        super(context);
        this.activity = context;

        switch (deviceType) {
            case DEVICE_TYPE_LOCK:
                this.deviceName = "门锁";
                break;
            case DEVICE_TYPE_ELECTRIC:
                this.deviceName = "电表";
                break;
            case DEVICE_TYPE_WATER:
                this.deviceName = "冷水表";
                break;
            case DEVICE_TYPE_HOT_WATER:
                this.deviceName = "热水表";
                break;

            default:
                this.deviceName = "设备";
                break;
        }

        switch (meterType) {
            case METER_TYPE_CODE_WATER:
                this.meterName = "冷水表";
                break;
            case METER_TYPE_ELE:
                this.meterName = "电表";
                break;
            case METER_TYPE_GAS:
                this.meterName = "煤表";
                break;
            case METER_TYPE_HOT_WATER:
                this.meterName = "热水表";
                break;
            default:
                this.meterName = "仪表";
                break;
        }
    }

    @Override
    public void initPop(View view, PopupWindow pop) {
        // Positions 0 to 5 are the fixed categories, 6 is the device label and 7 is the meter
        // label. When both resolve to the same text, e.g. DEVICE_TYPE_ELECTRIC with
        // METER_TYPE_ELE, the same label appears twice, but the two rows still post 6 and 7.
        final List<String> data = Arrays.asList(
                "合租",
                "整租",
                "独栋",
                "租客",
                "业主",
                "客源",
                deviceName,
                meterName);

        RecyclerView recyclerView = view.findViewById(R.id.rv_list);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(activity, false));


        SearchTypeAdapter adapter = new SearchTypeAdapter(R.layout.item_search_type_layout, data);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            postEventBus(position);
            pop.dismiss();
        });
    }

    /**
     * 发送eventbus,筛选对应fragment的i值.
     *
     * @param i position
     */
    private void postEventBus(int i) {
        // The event carries the popup-search tag plus the raw list index; the label text itself is
        // not sent.
        FragmentSearchEvent event = new FragmentSearchEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_SEARCH);
        event.setPosition(i);
        EventBus.getDefault().post(event);
    }
}
