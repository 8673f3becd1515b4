/*
 * Shows a rental-type picker in a popup, whose entries depend on the page type given at
 * construction, and reports the picked entry as a house-filter event. initPop rebuilds the entry
 * list, marks the remembered selection and binds the list to a vertical RecyclerView through
 * TextAdapter. On a click it stores the position, calls postEventBus and dismisses the popup.
 * postEventBus turns the (type, position) pair back into an event, so the entry order built in
 * initPop for each type must match that type's branch there. The list and the selected position
 * are fields, kept across repeated initPop calls on the same instance.
 */
package com.brarato.ui.popupwindow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.mikepenz.iconics.IconicsDrawable;
import com.brarato.R;
import com.brarato.app.enumpackage.BizTypeShowEnum;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.service.entity.bean.TenementTypeBean;
import com.brarato.ui.adapter.TextAdapter;
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration;
import com.brarato.utils.fonts.CustomFont;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PopTenementType extends BasePop {

    /**
     * pop list
     */
    private List<TenementTypeBean> list = new ArrayList<>();

    /**
     * 当前页面是哪个页面
     */
    private BizTypeShowEnum type;

    /**
     * Serves as the Context for the IconicsDrawable icons, the theme colour lookup, the layout
     * manager and the divider.
     */
    private Activity activity;
    /**
     * Index of the last clicked entry. It starts at 0, so the first entry is marked chosen before
     * any click. Because type is only set in the constructor, the list size never changes, and the
     * stored index always fits the rebuilt list.
     */
    private int currentPosition;

    public PopTenementType(Activity activity, @NonNull BizTypeShowEnum type) {
        super(activity);
        this.activity = activity;
        this.type = type;
    }

    /**
     * Uses SHOW_TYPE_NULL, which has no branch of its own in initPop or postEventBus and therefore
     * gets the full three-entry menu.
     */
    public PopTenementType(Activity activity) {
        this(activity, BizTypeShowEnum.SHOW_TYPE_NULL);
    }

    /**
     * Rebuilds the entries on every call. The list must be emptied first because it is a field:
     * otherwise a second call would append another set of beans, and positions past the first set
     * would match no branch in postEventBus and post nothing.
     */
    @Override
    public void initPop(View contentView, PopupWindow pop) {
        // 每次容器被重用时需要清空
        list.clear();

        // Each branch appends entries in a fixed order. Given these orders, a label posts the same
        // event under every type: 合租 posts HOUSE_ROOM, 整租 posts HOUSE_HOUSE and 独栋 posts
        // HOUSE_BUILDING.
        if (BizTypeShowEnum.SHOW_TYPE_APT_ROOM.equals(type)) {
            // 合租
            TenementTypeBean bean = new TenementTypeBean();
            bean.setContent("合租");
            Drawable drawable1 = new IconicsDrawable(activity)
                    .icon(CustomFont.Icon.fon_m_room)
                    .color(ContextCompat.getColor(activity, R.color.themeColor))
                    .sizeDp(20)
                    .respectFontBounds(true);
            bean.setDrawable(drawable1);
            list.add(bean);

            // 整租
            TenementTypeBean bean1 = new TenementTypeBean();
            bean1.setContent("整租");
            list.add(bean1);
        } else if (BizTypeShowEnum.SHOW_TYPE_ROOM_BUILDING.equals(type)) {
            // 合租
            TenementTypeBean bean = new TenementTypeBean();
            bean.setContent("合租");
            Drawable drawable = new IconicsDrawable(activity)
                    .icon(CustomFont.Icon.fon_m_house)
                    .color(ContextCompat.getColor(activity, R.color.themeColor))
                    .sizeDp(20)
                    .respectFontBounds(true);
            bean.setDrawable(drawable);
            list.add(bean);

            // 独栋
            TenementTypeBean bean2 = new TenementTypeBean();
            bean2.setContent("独栋");
            Drawable drawable2 = new IconicsDrawable(activity)
                    .icon(CustomFont.Icon.fon_m_building)
                    .color(ContextCompat.getColor(activity, R.color.themeColor))
                    .sizeDp(20)
                    .respectFontBounds(true);
            bean2.setDrawable(drawable2);
            list.add(bean2);

        } else if (BizTypeShowEnum.SHOW_TYPE_APT_BUILDING.equals(type)) {
            // 整租
            TenementTypeBean bean = new TenementTypeBean();
            bean.setContent("整租");
            Drawable drawable = new IconicsDrawable(activity)
                    .icon(CustomFont.Icon.fon_m_room)
                    .color(ContextCompat.getColor(activity, R.color.themeColor))
                    .sizeDp(20)
                    .respectFontBounds(true);
            bean.setDrawable(drawable);
            list.add(bean);

            // 独栋
            TenementTypeBean bean2 = new TenementTypeBean();
            bean2.setContent("独栋");
            Drawable drawable2 = new IconicsDrawable(activity)
                    .icon(CustomFont.Icon.fon_m_building)
                    .color(ContextCompat.getColor(activity, R.color.themeColor))
                    .sizeDp(20)
                    .respectFontBounds(true);
            bean2.setDrawable(drawable2);
            list.add(bean2);
        } else if (BizTypeShowEnum.SHOW_TYPE_ROOM.equals(type)) {
            // 合租
            TenementTypeBean bean = new TenementTypeBean();
            // The single-entry branches (ROOM, APT, BUILDING) make position 0 the only valid
            // index, which is the only index their postEventBus cases handle.
            bean.setContent("合租");
            Drawable drawable1 = new IconicsDrawable(activity)
                    .icon(CustomFont.Icon.fon_m_room)
                    .color(ContextCompat.getColor(activity, R.color.themeColor))
                    .sizeDp(20)
                    .respectFontBounds(true);
            bean.setDrawable(drawable1);
            list.add(bean);

        } else if (BizTypeShowEnum.SHOW_TYPE_APT.equals(type)) {
            // 整租
            TenementTypeBean bean1 = new TenementTypeBean();
            bean1.setContent("整租");
            Drawable drawable = new IconicsDrawable(activity)
                    .icon(CustomFont.Icon.fon_m_house)
                    .color(ContextCompat.getColor(activity, R.color.themeColor))
                    .sizeDp(20)
                    .respectFontBounds(true);
            bean1.setDrawable(drawable);
            list.add(bean1);
        } else if (BizTypeShowEnum.SHOW_TYPE_BUILDING.equals(type)) {
            // 独栋
            TenementTypeBean bean2 = new TenementTypeBean();
            bean2.setContent("独栋");
            Drawable drawable2 = new IconicsDrawable(activity)
                    .icon(CustomFont.Icon.fon_m_building)
                    .color(ContextCompat.getColor(activity, R.color.themeColor))
                    .sizeDp(20)
                    .respectFontBounds(true);
            bean2.setDrawable(drawable2);
            list.add(bean2);
        } else {
            // 合租
            TenementTypeBean bean = new TenementTypeBean();
            // Reached for SHOW_TYPE_NULL and any other type without its own branch, giving all
            // three entries at positions 0, 1 and 2.
            bean.setContent("合租");
            Drawable drawable1 = new IconicsDrawable(activity)
                    .icon(CustomFont.Icon.fon_m_room)
                    .color(ContextCompat.getColor(activity, R.color.themeColor))
                    .sizeDp(20)
                    .respectFontBounds(true);
            bean.setDrawable(drawable1);
            list.add(bean);

            // 整租
            TenementTypeBean bean1 = new TenementTypeBean();
            bean1.setContent("整租");
            Drawable drawable = new IconicsDrawable(activity)
                    .icon(CustomFont.Icon.fon_m_house)
                    .color(ContextCompat.getColor(activity, R.color.themeColor))
                    .sizeDp(20)
                    .respectFontBounds(true);
            bean1.setDrawable(drawable);
            list.add(bean1);

            // 独栋
            TenementTypeBean bean2 = new TenementTypeBean();
            bean2.setContent("独栋");
            Drawable drawable2 = new IconicsDrawable(activity)
                    .icon(CustomFont.Icon.fon_m_building)
                    .color(ContextCompat.getColor(activity, R.color.themeColor))
                    .sizeDp(20)
                    .respectFontBounds(true);
            bean2.setDrawable(drawable2);
            list.add(bean2);
        }

        // Marks exactly the entry at currentPosition as chosen and clears the rest. For example,
        // after position 1 is picked and the popup is rebuilt, bean 1 is true and beans 0 and 2
        // are false. The flag is only stored on the beans; how it is drawn is up to TextAdapter.
        for (int i = 0; i < list.size(); i++) {
            if (this.currentPosition == i) {
                this.list.get(i).setChoice(true);
            } else {
                this.list.get(i).setChoice(false);
            }
        }

        RecyclerView recyclerView = contentView.findViewById(R.id.rv_list);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(activity, false));

        // The adapter receives the field list itself, so the beans built above are the rows shown
        // and the click positions index into them.
        TextAdapter adapter = new TextAdapter(R.layout.item_text_layout, this.list);
        recyclerView.setAdapter(adapter);

        // The position is saved before posting, so the next initPop call marks this entry as
        // chosen. The listener closes over this call's pop, so it dismisses the popup passed in
        // with this call.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // 记录当前的位置
            this.currentPosition = position;
            // 发送eventbus消息
            postEventBus(position);
            pop.dismiss();
        });
    }

    /**
     * 发送eventbus
     */
    private void postEventBus(int i) {
        // Maps the clicked index to an event according to the page type. For example,
        // SHOW_TYPE_APT_BUILDING with i = 1 is the 独栋 entry and posts HOUSE_BUILDING. An index
        // with no matching branch posts nothing.
        switch (type) {
            case SHOW_TYPE_APT_ROOM:
                if (i == 0) {
                    EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM));
                } else if (i == 1) {
                    EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_HOUSE));
                }
                break;

            case SHOW_TYPE_ROOM_BUILDING:
                if (i == 0) {
                    EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM));
                } else if (i == 1) {
                    EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_BUILDING));
                }
                break;

            case SHOW_TYPE_APT_BUILDING:
                if (i == 0) {
                    EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_HOUSE));
                } else if (i == 1) {
                    EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_BUILDING));
                }
                break;

            case SHOW_TYPE_APT:
                if (i == 0) {
                    EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_HOUSE));
                }
                break;

            case SHOW_TYPE_ROOM:
                if (i == 0) {
                    EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM));
                }
                break;

            case SHOW_TYPE_BUILDING:
                if (i == 0) {
                    EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_BUILDING));
                }
                break;

            // Covers SHOW_TYPE_NULL and every type without its own case, mirroring the final else
            // in initPop with its three entries.
            default:
                if (i == 0) {
                    EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM));
                } else if (i == 1) {
                    EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_HOUSE));
                } else if (i == 2) {
                    EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_BUILDING));
                }
                break;
        }
    }
}
