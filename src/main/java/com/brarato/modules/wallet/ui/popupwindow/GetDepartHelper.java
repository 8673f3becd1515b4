/*
 * Builds a department picker dialog with one WheelPicker per level of departLevels, laid side by
 * side. Each wheel lists "全部" and then the names of its candidates, so wheel position p means
 * candidate p-1. Choosing a named entry realigns every wheel from that entry's reserve1 path,
 * while choosing "全部" refills the lower wheels with the children of everything the current wheel
 * lists. On confirm the choice is written into the shared requestMap as departmentRouter or
 * liableUserId, and the DepartLevel goes under "selectedDepart", which getDepart reads back to
 * restore the wheels the next time it opens.
 */
package com.brarato.modules.wallet.ui.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aigestudio.wheelpicker.WheelPicker;
import com.brarato.R;
import com.brarato.base.utils.EmptyUtils;
import com.brarato.base.utils.ext.DimensionExtKt;
import com.brarato.service.entity.response.DepartLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class GetDepartHelper {

    /**
     * Index i holds the entries of wheel i; an entry of level i+1 belongs to an entry of level i
     * when its getParentId equals that entry's getId.
     */
    private List<List<DepartLevel>> departLevels;

    /**
     * Shared with the caller; the dialog writes its result straight into this map.
     */
    private Map<String, Object> requestMap;
    private Activity activity;

    /**
     * Reassigned on each getDepart call to the new dialog's wheel row, so the helper methods act
     * on the most recently built dialog.
     */
    private LinearLayout container;
    /**
     * Last entry matched by name from a wheel turn; null before any turn or when that turn landed
     * on "全部".
     */
    private DepartLevel selectedDepart;

    GetDepartHelper(List<List<DepartLevel>> departLevels, Activity activity, Map<String, Object> requestMap) {
        this.departLevels = departLevels;
        this.activity = activity;
        this.requestMap = requestMap;
    }

    void getDepart(final TextView view) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title("房源归属")
                .customView(R.layout.dialog_depart_level_layout, false)
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .positiveText("确定")
                .onPositive((dialog, which) -> {
                    // With nothing chosen, both request keys are cleared and the label goes back
                    // to the placeholder.
                    if (selectedDepart == null) {
                        requestMap.put("departmentRouter", null);
                        requestMap.put("liableUserId", null);
                        view.setText("请选择");
                    } else {
                        // An id starting with "U" marks a person: its originId becomes
                        // liableUserId and departmentRouter is cleared. Any other entry sends its
                        // reserve1 as departmentRouter instead, so at most one of the two keys is
                        // non-null.
                        if (selectedDepart.getId().startsWith("U")) {//有责任人则填责任人，部门设为null
                            requestMap.put("departmentRouter", null);
                            requestMap.put("liableUserId", selectedDepart.getOriginId());
                        } else {
                            requestMap.put("departmentRouter", selectedDepart.getReserve1());
                            requestMap.put("liableUserId", null);
                        }
                        view.setText(selectedDepart.getName());
                    }
                    // Stored even when null, which makes the next getDepart skip restoring the
                    // wheels.
                    requestMap.put("selectedDepart", selectedDepart);
                });

        MaterialDialog dialog = builder.build();
        View customView = dialog.getCustomView();
        LinearLayout viewGroup = null;
        if (customView != null) {
            viewGroup = (LinearLayout) customView;
            container = viewGroup.findViewById(R.id.ll_container);
        }

        if (container != null) {
            // Wheels are added in level order, so child i of container is the wheel for level i,
            // which the listener index and setNextPicker rely on. At first every wheel lists all
            // entries of its level.
            for (int i = 0; i < departLevels.size(); i++) {
                WheelPicker wheelPicker = createWheelPicker();
                wheelPicker.setData(getStringOptions(departLevels.get(i)));
                container.addView(wheelPicker, i);
            }

            // Listeners are attached only after every wheel exists, because a selection on wheel i
            // reloads the wheels after it.
            for (int i = 0; i < departLevels.size(); i++) {
                ((WheelPicker) container.getChildAt(i)).setOnItemSelectedListener(new ItemSelectListener(i));
            }
        }
        //得到缓存参数
        if (EmptyUtils.isNotEmpty(requestMap.get("selectedDepart"))) {
            // Example: a reserve1 of "R-A-B" splits into ["R","A","B"]; element 0 is not matched,
            // level 0 is matched against "A" and level 1 against "B".
            DepartLevel departLevel = (DepartLevel) requestMap.get("selectedDepart");
            String[] routers = departLevel.getReserve1().split("-");
            setFirstPicker(routers);

        }

        dialog.show();
    }

    /**
     * Width 0 with weight 1 gives every wheel an equal share of the row.
     */
    private WheelPicker createWheelPicker() {
        WheelPicker wheelPicker = new WheelPicker(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.setMargins(3, 3, 3, 3);

        wheelPicker.setLayoutParams(layoutParams);
        wheelPicker.setAtmospheric(true);
        wheelPicker.setCurved(true);
        wheelPicker.setItemAlign(WheelPicker.ALIGN_CENTER);
        wheelPicker.setItemTextColor(Color.parseColor("#848484"));
        wheelPicker.setItemTextSize(DimensionExtKt.getDp(14));
        wheelPicker.setSelectedItemTextColor(Color.parseColor("#000000"));
        wheelPicker.setCyclic(false);
        wheelPicker.setSelectedItemPosition(0);
        return wheelPicker;
    }

    /**
     * Looks up routers[1] among level 0 by originId. A hit at list index j selects wheel position
     * j+1 because of the leading "全部", and no hit leaves "全部" selected; the lower wheels are then
     * rebuilt from this position.
     */
    private void setFirstPicker(String[] routers) {
        WheelPicker wheelPicker = (WheelPicker) container.getChildAt(0);
        List<DepartLevel> level = departLevels.get(0);
        int position = 0;
        if (routers != null) {                              //有返回值则取出对应的
            for (int j = 0; j < level.size(); j++) {
                if (level.get(j).getOriginId().equals(routers[1])) {
                    position = j + 1;
                    break;
                }
            }
        }
        wheelPicker.setSelectedItemPosition(position);
        if (departLevels.size() > 1) {
            setNextPicker(1, position, level, routers);
        }
    }

    /**
     * Rebuilds wheel index from the choice on the wheel above. Position 0 ("全部") takes the
     * children of every entry in parent, otherwise only those of parent.get(position - 1). The
     * selection comes from routers[index + 1] when the path is long enough, else "全部", and the
     * call repeats for each deeper level.
     */
    private void setNextPicker(int index, int position, List<DepartLevel> parent, String[] routers) {
        WheelPicker wheelPicker = (WheelPicker) container.getChildAt(index);
        List<DepartLevel> departLevels = new ArrayList<>();
        if (position == 0) {//父级是全部本级只能是全部
            departLevels.addAll(parent);

        } else {
            departLevels.add(parent.get(position - 1));
        }

        // Example: parent [P, Q] with position 2 keeps only Q, so the wheel lists "全部" followed by
        // Q's children.
        List<DepartLevel> levels = findNextLevel(departLevels, index);
        int newPosition = 0;
        if (routers.length >= index + 2) {
            for (int j = 0; j < levels.size(); j++) {
                if (levels.get(j).getOriginId().equals(routers[index + 1])) {
                    newPosition = j + 1;
                    break;
                }
            }
        }

        wheelPicker.setData(getStringOptions(levels));
        wheelPicker.setSelectedItemPosition(newPosition);
        index++;
        if (index <= this.departLevels.size() - 1) {
            setNextPicker(index, newPosition, levels, routers);
        }
    }

    /**
     * Returns the first entry of the level with exactly that name, or null for "全部" or an unknown
     * name; entries sharing a name resolve to the first one.
     */
    private DepartLevel findDepartByName(int index, String name) {
        DepartLevel result = null;
        for (DepartLevel level : this.departLevels.get(index)) {
            if (level.getName().equals(name)) {
                return level;
            }
        }
        return result;
    }

    /**
     * Results follow the order of the parent list, then the order within the child level; the list
     * is empty when nothing matches.
     */
    private List<DepartLevel> findNextLevel(List<DepartLevel> departLevels, int index) {
        List<DepartLevel> listResult = new ArrayList<>();
        List<DepartLevel> childLevels = this.departLevels.get(index);
        for (DepartLevel parentDepartLevel : departLevels) {
            for (DepartLevel childDepartLevel : childLevels) {
                if (childDepartLevel.getParentId().equals(parentDepartLevel.getId()))
                    listResult.add(childDepartLevel);
            }
        }
        return listResult;
    }

    /**
     * 将数据转为可选择字符
     */
    private List<String> getStringOptions(List<DepartLevel> departLevels) {
        // "全部" always comes first, so the list is never empty and real names start at index 1.
        List<String> result = new ArrayList<>();
        result.add("全部");
        for (DepartLevel level : departLevels) {
            result.add(level.getName());
        }
        return result;
    }

    /**
     * Used when "全部" is chosen on wheel position. Wheel position+1 gets the children of all parent
     * entries with "全部" selected, and each deeper wheel is refilled the same way, using the full
     * child list as the next parent.
     */
    private void setNextPicker(int position, List<DepartLevel> parent) {
        WheelPicker picker = (WheelPicker) container.getChildAt(position + 1);
        List<DepartLevel> departs = findNextLevel(parent, position + 1);
        picker.setData(getStringOptions(departs));
        picker.setSelectedItemPosition(0);
        if (position + 1 < departLevels.size() - 1) {
            setNextPicker(position + 1, departs);
        }
    }

    class ItemSelectListener implements WheelPicker.OnItemSelectedListener {

        private int index;

        ItemSelectListener(int position) {
            this.index = position;
        }

        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {

            // Names are read back from the wheel's own data, so the lookup relies on names being
            // distinct within a level.
            List options = picker.getData();
            selectedDepart = findDepartByName(index, (String) options.get(position));
            if (selectedDepart != null) {//如果是有返回值的说明是可以关联的
                String[] departs = selectedDepart.getReserve1().split("-");
                // setFirstPicker realigns the wheels above this one as well as those below it,
                // from the chosen entry's own path.
                setFirstPicker(departs);
            } else {
                // Here selectedDepart is already null, so choosing "全部" on any wheel clears the
                // choice. On the last wheel nothing else changes; otherwise every named entry
                // still shown on this wheel becomes a parent for the next wheel.
                if (index < departLevels.size() - 1) {
                    List<DepartLevel> parent = new ArrayList<>();
                    for (Object o : options) {
                        DepartLevel depart = findDepartByName(index, (String) o);

                        if (depart != null) {
                            parent.add(depart);
                        }
                    }
                    setNextPicker(index, parent);
                }
            }
        }
    }
}
