/*
 * Popup that lets the user choose renter or owner contracts. Each time it is shown, initPop
 * rebuilds the list from the user's read permissions, marks the remembered position, and binds it
 * to a RecyclerView. A tap stores the position, sets the title bar text, posts a
 * FragmentHouseEvent carrying the matching contract type, and dismisses the popup.
 */
package com.brarato.ui.popupwindow;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.brarato.R;
import com.brarato.app.enumpackage.ContractTypeShowEnum;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.form.adapter.ElementDecoration;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.service.entity.bean.TenementTypeBean;
import com.brarato.common.UserManager;
import com.brarato.ui.adapter.TextAdapter;
import com.brarato.ui.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 合同房源类型选择
 */
public class PopContractType extends BasePop {
    private Activity activity;
    private TitleBar titleBar;
    /**
     * The selection is kept on this object across showings and starts at 0.
     */
    private int currentPosition;
    private List<TenementTypeBean> list = new ArrayList<>();
    /**
     * Both flags are only ever set to true here and are never cleared.
     */
    private boolean isPermitFM = false;//租客合同权限
    private boolean isPermitFL = false;//业主合同权限

    public PopContractType(Activity act, TitleBar titleBar) {
        super(act);
        activity = act;
        this.titleBar = titleBar;
    }

    @Override
    public void initPop(View popView, PopupWindow window) {
        // initPop runs on every showPop, so the list is cleared to avoid duplicate rows.
        list.clear();

        if (UserManager.getInstance().hasPermission("FMCON_R")) {//需要租客权限
            isPermitFM = true;
        }
        if (UserManager.getInstance().hasPermission("FLCON_R")) {//需要业主权限
            isPermitFL = true;
        }

        // Renter is added before owner, so with both permissions index 0 is renter and index 1 is
        // owner.
        if (isPermitFM) {
            TenementTypeBean bean = new TenementTypeBean();
            bean.setContent("租客");
            list.add(bean);
        }

        if (isPermitFL) {
            TenementTypeBean bean = new TenementTypeBean();
            bean.setContent("业主");
            list.add(bean);
        }

        // Exactly one row is marked chosen, and none if currentPosition is outside the list.
        for (int i = 0; i < list.size(); i++) {
            if (currentPosition == i) {
                list.get(i).setChoice(true);
            } else {
                list.get(i).setChoice(false);
            }
        }
        RecyclerView recyclerView = popView.findViewById(R.id.rc_homeDetailType);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ElementDecoration());
        TextAdapter textAdapter = new TextAdapter(R.layout.item_text_layout, list);
        recyclerView.setAdapter(textAdapter);
        textAdapter.setOnItemClickListener((adapter, view, position) -> {
            currentPosition = position;
            // A null title bar skips the title update, but the event is still posted.
            if (titleBar != null) {
                String title = list.get(position).getContent();
                titleBar.setTitle(title);
            }
            postEventBus(position);
            window.dismiss();
        });
    }

    /**
     * 发送通知
     */
    private void postEventBus(int i) {
        FragmentHouseEvent event = new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_CONTRACT_ITEM_CLICK);
        // With one row, the position is always 0 and cannot tell the type, so the permission
        // decides. For example, with only FLCON_R the list is just 业主 and the event carries
        // CONTRACT_HOUSE_OWNER.
        if (list.size() == 1) {//用户只有一种权限
            if (UserManager.getInstance().hasPermission("FMCON_R")) {//需要租客权限
                event.setContractType(ContractTypeShowEnum.CONTRACT_RENTER);
            }

            if (UserManager.getInstance().hasPermission("FLCON_R")) {//需要业主权限
                event.setContractType(ContractTypeShowEnum.CONTRACT_HOUSE_OWNER);
            }
        } else {
            // An index other than 0 or 1 leaves the event without a contract type.
            if (i == 0) {//租客
                event.setContractType(ContractTypeShowEnum.CONTRACT_RENTER);
            } else if (i == 1) {//业主
                event.setContractType(ContractTypeShowEnum.CONTRACT_HOUSE_OWNER);
            }
        }
        EventBus.getDefault().post(event);
    }
}
