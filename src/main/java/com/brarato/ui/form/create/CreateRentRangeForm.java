/*
 * Builds the form for creating a rental range and swaps it in for whatever elements the form held
 * before. The form has a total-floor picker (1 to 99), one on/off switch per floor tagged
 * "floor_1" to "floor_99", a rooms-per-floor picker (1 to 99) and two tip headers. Only floor_1
 * starts visible. When the total-floor picker changes, hideAndShowFloor finds the switches again
 * by that same "floor_" + number tag and shows or hides each one, so the tag format must match in
 * both places.
 */
package com.brarato.ui.form.create;

import android.content.Context;

import com.brarato.R;
import com.brarato.form.helper.Form;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.PickerElement;
import com.brarato.form.model.SwitchElement;
import com.brarato.ui.form.DividerElement;

import java.util.ArrayList;
import java.util.List;

public class CreateRentRangeForm {

    /**
     * Tags for the two pickers. They are package-private, so only code in this package can refer
     * to them.
     */
    public static class ElementTagConstants {
        static final String ELEMENT_TOTAL_FLOOR = "totalFloor";

        static final String ELEMENT_HOUSE_NUM = "houseNum";
    }

    public static void create(Form form) {
        Context context = form.getContext();
        int maxRoom = 99;
        int maxFloor = 99;
        List<Element<?>> newElements = new ArrayList<>();
        List<Integer> totalFloors = new ArrayList<>();
        for (int i = 1; i <= maxFloor; i++) {
            totalFloors.add(i);
        }
        newElements.add(DividerElement.Companion.gap());
        // The options are the integers 1 to 99, shown as a label such as "共12层" for 12. It starts
        // at 1, which matches floor_1 being the only visible switch at first.
        newElements.add(PickerElement.createInstance(ElementTagConstants.ELEMENT_TOTAL_FLOOR)
                .setOptions(totalFloors).setOptionToString(integer -> "共" + String.valueOf(integer) + "层")
                .setValue(totalFloors.get(0))
                .valueChange(element -> {
                    // The value is cast to int, which would fail on null, so a cleared value
                    // leaves the switches unchanged.
                    if (element.getValue() != null) {
                        hideAndShowFloor(form, (int) element.getValue());
                    }
                })
                .setTitle("总层高"));
        newElements.add(DividerElement.Companion.gap());
        // Every floor switch starts switched on. Only the first is visible; the other 98 stay
        // hidden until a larger total is picked.
        newElements.add(SwitchElement.newInstance("floor_1").setTitle("1层").setValue(true));
        for (int i = 2; i <= maxFloor; i++) {
            newElements.add(SwitchElement.newInstance("floor_" + i).setTitle(i + "层").setValue(true).hidden(true));
        }
        // A tip header whose text is looked up from string resources when its holder is
        // configured.
        newElements.add(Header.createInstance(null, "FORM_HEADER_CUSTOM_2".hashCode(), R.layout.create_house_price_tip).setConfig((holder, header) -> {
            holder.setText(R.id.tip, context.getResources().getString(R.string.tip_create_build_floor_button));
        }));

        List<Integer> houseNumbers = new ArrayList<>();
        for (int i = 1; i <= maxRoom; i++) {
            houseNumbers.add(i);
        }
        newElements.add(PickerElement.createInstance(ElementTagConstants.ELEMENT_HOUSE_NUM).setOptions(houseNumbers)
                .setOptionToString(integer -> String.valueOf(integer) + "间")
                .setTitle("每层房间数")
                .setValue(houseNumbers.get(0)));
        newElements.add(Header.createInstance(null, "FORM_HEADER_CUSTOM_2".hashCode(), R.layout.create_house_price_tip).setConfig((holder, header) -> {
            holder.setText(R.id.tip, context.getResources().getString(R.string.tip_create_build_room_num));
        }));
        form.replaceElements(newElements);
    }

    /**
     * Walks all 99 floor tags and shows each switch up to totalFloor, hiding the rest. For
     * example, totalFloor 5 shows floor_1 to floor_5 and hides floor_6 to floor_99.
     */
    private static void hideAndShowFloor(Form form, int totalFloor) {
        int maxFloor = 99;
        for (int i=1; i <= maxFloor;i++) {
            Element element = form.getElementByTag("floor_" + i);
            // A tag with no matching element is skipped, so the loop runs even if some switches
            // are not in the form.
            if (element != null) {
                if (i <= totalFloor) {
                    element.hidden(false).evaluateHidden();
                } else {
                    element.hidden(true).evaluateHidden();
                }
            }
        }
    }
}
