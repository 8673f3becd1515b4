/*
 * A form picker element for an apartment layout, given as bedroom, living-room and bathroom
 * counts. A click opens a MaterialDialog with three non-cyclic wheels built from fixed option
 * lists. Confirming reads each wheel position back through the same list into a new Apartment. The
 * value starts at 3/1/2, is shown as counts with unit suffixes, and is sent to the server as three
 * keyed integers.
 */
package com.brarato.ui.form;

import android.graphics.Color;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aigestudio.wheelpicker.WheelPicker;
import com.brarato.R;
import com.brarato.base.cache.ThemeCache;
import com.brarato.form.model.BasePickerElement;
import com.brarato.form.model.helpers.Convert;
import com.brarato.ui.form.model.Apartment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ApartmentElement extends BasePickerElement<Apartment> {

    private static final String ELEMENT_BED_ROOMS = "bedRooms";
    private static final String ELEMENT_LIVING_ROOMS = "livingRooms";
    private static final String ELEMENT_BATH_ROOMS = "bathRooms";

    private WheelPicker bedRoomPicker;
    private WheelPicker livingRoomPicker;
    private WheelPicker bathRoomPicker;

    /**
     * Bedroom options start at 1 while the other two lists start at 0, so position and count
     * differ by one only for bedrooms; the preselection in showPicker and the confirm callback
     * both rely on this mapping.
     */
    private List<Integer> bedRoomOption = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28,
            29, 30);
    private List<Integer> livingRoomOption = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
    private List<Integer> bathRoomOption = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);

    private ApartmentElement() {
        super("apartment", "ApartmentElement".hashCode());

        onClick(element -> showPicker());

        setTitle("户型");
        setNoValueDisplayText("请选择");
        // The default is 3 bedrooms, 1 living room and 2 bathrooms, displayed as "3室 /1厅 /2卫".
        setValue(new Apartment(3, 1, 2));
        setDisplayValue(apartment -> apartment.getBedRooms() + "室 /"
                + apartment.getLivingRooms() + "厅 /"
                + apartment.getBathRooms() + "卫");
        // An anonymous HashMap subclass filled in its initializer; a null value yields an empty
        // map.
        setValueToServer(element -> new HashMap<String, Object>() {
            {
                Apartment value = (Apartment) element.getValue();
                if (value != null) {
                    put(ELEMENT_BED_ROOMS, value.getBedRooms());
                    put(ELEMENT_LIVING_ROOMS, value.getLivingRooms());
                    put(ELEMENT_BATH_ROOMS, value.getBathRooms());
                }
            }
        });
    }

    public static ApartmentElement newInstance() {
        return new ApartmentElement();
    }

    private void showPicker() {
        // The confirm callback reads the picker fields at click time, so it sees the wheels found
        // in the custom view below. Each position maps back through its option list; for example,
        // bedroom position 2 gives 3.
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title("户型")
                .customView(R.layout.apartment_picker_element, true)
                .negativeText("取消")
                .positiveText("确定")
                .negativeColor(Color.GRAY)
                .positiveColor(ThemeCache.INSTANCE.getPrimary())
                .onPositive((dialog1, which) -> setValue(new Apartment(
                        bedRoomOption.get(bedRoomPicker.getCurrentItemPosition()),
                        livingRoomOption.get(livingRoomPicker.getCurrentItemPosition()),
                        bathRoomOption.get(bathRoomPicker.getCurrentItemPosition())
                )))
                .build();
        // The wheels are looked up again on each opening, replacing the fields set by any earlier
        // dialog.
        LinearLayout customView = (LinearLayout) dialog.getCustomView();
        if (customView != null) {
            bedRoomPicker = customView.findViewById(R.id.wheel_bedRooms);
            livingRoomPicker = customView.findViewById(R.id.wheel_livingRooms);
            bathRoomPicker = customView.findViewById(R.id.wheel_bathRooms);

            bedRoomPicker.setCyclic(false);
            livingRoomPicker.setCyclic(false);
            bathRoomPicker.setCyclic(false);

            // Labels are built from the same lists, so positions line up: bedroom count 1 is "1室"
            // at position 0.
            bedRoomPicker.setData(convertToStringOptions(bedRoomOption, integer -> integer + "室"));
            livingRoomPicker.setData(convertToStringOptions(livingRoomOption, integer -> integer + "厅"));
            bathRoomPicker.setData(convertToStringOptions(bathRoomOption, integer -> integer + "卫"));
        }

        Apartment value = getValue();
        if (value != null) {
            // Preselects the current value. A bedroom count of 3 is position 2, and a count of 0
            // or less falls back to position 0. Living and bath counts equal their positions
            // because those lists start at 0.
            bedRoomPicker.setSelectedItemPosition(value.getBedRooms() > 0 ? value.getBedRooms() - 1 : 0);
            livingRoomPicker.setSelectedItemPosition(value.getLivingRooms());
            bathRoomPicker.setSelectedItemPosition(value.getBathRooms());
        }

        dialog.show();
    }

    private List<String> convertToStringOptions(List<Integer> integers, Convert<Integer, String> convert) {
        List<String> strings = new ArrayList<>();
        for (Integer integer : integers) {
            // A null converter falls back to Integer.toString.
            strings.add(convert == null ? integer.toString() : convert.apply(integer));
        }
        return strings;
    }
}
