/*
 * Action menu for a house detail page. initPop lists three fixed actions in a RecyclerView. A tap
 * posts an ActivityEvent with the one-based position and closes the popup. The public constants
 * name those posted values.
 */
package com.brarato.ui.popupwindow;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.brarato.R;
import com.brarato.enumpackage.EventBusEnum;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.ui.adapter.HouseActionAdapter;
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 房源详情
 */
public class PopHouseDetailType extends BasePop {

    /**
     * These values match position + 1 of the list in initPop, so reordering the list changes their
     * meaning.
     */
    public final static int HOUSE_REVIEW = 1;
    public final static int HOUSE_ACTION_EDIT = 2;
    public final static int HOUSE_ACTION_DELETE = 3;

    public PopHouseDetailType(Activity act) {
        super(act);
    }

    @Override
    public void initPop(View popView, PopupWindow window) {
        // The order here decides the posted codes: preview 1, edit 2, delete 3.
        List<String> list = Arrays.asList("预览房源", "编辑房源", "删除房源");

        RecyclerView recyclerView = popView.findViewById(R.id.rc_homeDetailType);
        // This uses the activity field inherited from BasePop, since this class declares no field
        // of its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(activity, false));
        HouseActionAdapter houseActionAdapter = new HouseActionAdapter(R.layout.item_search_type_layout, list);
        recyclerView.setAdapter(houseActionAdapter);
        houseActionAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position is shifted by one so the payload matches HOUSE_REVIEW,
            // HOUSE_ACTION_EDIT and HOUSE_ACTION_DELETE.
            EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_HOUSE_ACTION, position + 1));
            window.dismiss();
        });
    }
}
