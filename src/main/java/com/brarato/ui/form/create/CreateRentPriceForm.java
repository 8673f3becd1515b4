/*
 * Builds the element list for one rent payment plan and installs it into the given Form. A switch
 * at the top turns the plan on. Every later element has a hidden predicate that reads that switch.
 * The two fee amount fields and the payment-cycle picker also read the fee-type picker, so
 * flipping the switch or changing the fee type changes which fields show. Starting values come
 * from the RentPrice, or from a fresh RentPrice when none is passed.
 */
package com.brarato.ui.form.create;

import com.brarato.ext.CommonExtKt;
import com.brarato.form.helper.Form;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.PickerElement;
import com.brarato.form.model.SwitchElement;
import com.brarato.form.rule.Rule;
import com.brarato.service.entity.response.RentPrice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 创建租金表单
 */
public class CreateRentPriceForm {
    /**
     * Tags that identify each element. The hidden predicates find elements by these tags and list
     * them as the elements they depend on.
     */
    public class ElementTagConstants {
        public static final String ELEMENT_ENABLE = "enable";
        public static final String ELEMENT_PRICE = "price";
        public static final String ELEMENT_LOWEST_PRICE = "lowestPrice";
        public static final String ELEMENT_FEE_TYPE = "feeType";
        static final String ELEMENT_OTHER_PRICE_FIXED = "other_price_fixed";
        static final String ELEMENT_OTHER_PRICE_PROPORTION = "other_price_proportion";
        public static final String ELEMENT_CYCLE = "cycle";
    }

    /**
     * Fills form with the rent-plan elements. A null data is replaced by a new RentPrice, so every
     * getter below has an object to read.
     */
    public static void create(Form form, int type, RentPrice data) {
        List<Element<?>> elements = new ArrayList<>();
        if (data == null) {
            data = new RentPrice();
        }
        String prefix = "";
        // Maps type to the switch title: 1 monthly, 2 quarterly, 3 half-yearly, 4 yearly. Any
        // other type keeps the empty title.
        switch (type) {
            case 1:
                prefix = "月付";
                break;
            case 2:
                prefix = "季付";
                break;
            case 3:
                prefix = "半年付";
                break;
            case 4:
                prefix = "年付";
                break;
        }
        // This switch drives all later visibility: each element after it is hidden unless this
        // switch reads true.
        elements.add(SwitchElement.newInstance(CreateRentPriceForm.ElementTagConstants.ELEMENT_ENABLE)
                .setTitle(prefix)
                .setValue(data.getEnable()));

        elements.add(
                Header.common("租金定价")
                        .hidden(f -> {
                            SwitchElement enable = (SwitchElement) form.getElementByTag(CreateRentPriceForm.ElementTagConstants.ELEMENT_ENABLE);
                            // Hides the rent-pricing header when the switch is absent, has no
                            // value, or is off. The trailing tag names the element this predicate
                            // reads.
                            return enable == null || enable.getValue() == null || enable.getValue() == Boolean.FALSE;
                        }, CreateRentPriceForm.ElementTagConstants.ELEMENT_ENABLE)
        );

        // Standard rent price with a minimum-float rule, whose two messages cover a value below
        // the limit and an empty field. The stored price is converted to float before it is shown.
        elements.add(EditElement.eFloat(CreateRentPriceForm.ElementTagConstants.ELEMENT_PRICE)
                .setHint("必填")
                .setTitle("租金标准价")
                .addRule(Rule.minFloat(0, "租金标准价必须大于0", "请填写租金标准价"))
                .hidden(f -> {
                    SwitchElement enable = (SwitchElement) form.getElementByTag(CreateRentPriceForm.ElementTagConstants.ELEMENT_ENABLE);
                    return enable == null || enable.getValue() == null || enable.getValue() != true;
                }, CreateRentPriceForm.ElementTagConstants.ELEMENT_ENABLE)
                .setValue(CommonExtKt.toFloat(data.getPrice())));

        // The floor price has only a required rule and takes the stored value without a float
        // conversion.
        elements.add(EditElement.eFloat(CreateRentPriceForm.ElementTagConstants.ELEMENT_LOWEST_PRICE)
                .setHint("必填")
                .setTitle("租金底价")
                .addRule(Rule.required("请填写租金底价"))
                .hidden(f -> {
                    SwitchElement enable = (SwitchElement) form.getElementByTag(CreateRentPriceForm.ElementTagConstants.ELEMENT_ENABLE);
                    return enable == null || enable.getValue() == null || enable.getValue() != true;
                }, CreateRentPriceForm.ElementTagConstants.ELEMENT_ENABLE)
                .setValue(data.getLowestPrice()));

        elements.add(
                Header.common("服务费定价")
                        .hidden(f -> {
                            SwitchElement enable = (SwitchElement) form.getElementByTag(CreateRentPriceForm.ElementTagConstants.ELEMENT_ENABLE);
                            return enable == null || enable.getValue() == null || enable.getValue() != true;
                        }, CreateRentPriceForm.ElementTagConstants.ELEMENT_ENABLE)
        );

        // Option n shows string n - 1: 1 is none, 2 a fixed amount, 3 a share of the rent.
        List<String> feeTypeOptionStrings = Arrays.asList("无", "按固定金额", "按租金比例");
        int feeType = data.getFeeType();
        // A stored fee type of 0 opens the picker on option 2 (fixed amount). Stored values 1 and
        // 3 pass through unchanged.
        if (data.getFeeType() == 0) {
            feeType = 2;
        }
        // Both the option label and the displayed value index feeTypeOptionStrings by t - 1, so
        // picker values must stay within 1 to 3.
        elements.add(PickerElement.<Integer>createInstance(CreateRentPriceForm.ElementTagConstants.ELEMENT_FEE_TYPE)
                .setOptionToString(t -> feeTypeOptionStrings.get(t - 1))
                .setOptions(Arrays.asList(1, 2, 3))
                .setDisplayValue(t -> feeTypeOptionStrings.get(t - 1))
                .setTitle("服务费")
                .hidden(f -> {
                    SwitchElement enable = (SwitchElement) form.getElementByTag(CreateRentPriceForm.ElementTagConstants.ELEMENT_ENABLE);
                    return enable == null || enable.getValue() == null || enable.getValue() != true;
                }, CreateRentPriceForm.ElementTagConstants.ELEMENT_ENABLE)
                .setValue(feeType));

        // Fixed-amount fee, sent to the server as a single entry under the key fee.
        elements.add(EditElement.eFloat(CreateRentPriceForm.ElementTagConstants
                .ELEMENT_OTHER_PRICE_FIXED)
                .setHint("必填")
                .hidden(f -> {
                    SwitchElement enable = (SwitchElement) form.getElementByTag(CreateRentPriceForm.ElementTagConstants.ELEMENT_ENABLE);
                    // Shown only while the switch is on and the fee-type picker holds 2. For
                    // example, picking 3 hides this field and reveals the proportion field.
                    if (enable == null || enable.getValue() == null || enable.getValue() != true) {
                        return true;
                    }
                    PickerElement feeTypeElement = (PickerElement) f.getElementByTag(CreateRentPriceForm.ElementTagConstants.ELEMENT_FEE_TYPE);
                    if (feeTypeElement != null && feeTypeElement.getValue() != null && 2 == (int) feeTypeElement.getValue()) {
                        return false;
                    }
                    return true;
                }, CreateRentPriceForm.ElementTagConstants.ELEMENT_ENABLE, CreateRentPriceForm.ElementTagConstants.ELEMENT_FEE_TYPE)
                .addRule(Rule.minFloat(0, "固定金额必须大于0", "请填写固定金额"))
                .setTitle("金额（元）")
                .setValueToServer(p -> {
                    // Builds a one-entry map that holds this field's current value under fee.
                    return new HashMap<String, Object>() {{
                        put("fee", p.getValue());
                    }};
                })
                .setValue(CommonExtKt.toFloat(data.getFee())));

        // Percentage fee. It shares the fee server key and the stored starting value with the
        // fixed-amount field. Fee type 2 shows only the fixed field, 3 only this one, and 1
        // neither.
        elements.add(EditElement.eFloat(CreateRentPriceForm.ElementTagConstants.ELEMENT_OTHER_PRICE_PROPORTION)
                .setHint("必填")
                .hidden(f -> {
                    SwitchElement enable = (SwitchElement) form.getElementByTag(CreateRentPriceForm.ElementTagConstants.ELEMENT_ENABLE);
                    if (enable == null || enable.getValue() == null || enable.getValue() != true) {
                        return true;
                    }
                    PickerElement feeTypeElement = (PickerElement) f.getElementByTag(CreateRentPriceForm.ElementTagConstants.ELEMENT_FEE_TYPE);
                    // Visible only for fee type 3 while the switch is on.
                    if (enable.getValue() != null && enable.getValue() == true && feeTypeElement != null && feeTypeElement.getValue() != null && 3 == (int) feeTypeElement.getValue()) {
                        return false;
                    }
                    return true;
                }, CreateRentPriceForm.ElementTagConstants.ELEMENT_ENABLE, CreateRentPriceForm.ElementTagConstants.ELEMENT_FEE_TYPE)
                .addRule(Rule.minFloat(0, "租金比例必须大于0", "请填写租金比例"))
                .setTitle("比例(%)")
                .setValueToServer(p -> {
                    return new HashMap<String, Object>() {{
                        put("fee", p.getValue());
                    }};
                })
                .setValue(CommonExtKt.toFloat(data.getFee())));

        /**
         * 服务费支付方式(13:随租金付;14:一次性付清)
         */
        List<Integer> feeCycleOptions = Arrays.asList(13,//随租金付
                14);//一次性付清
        List<String> feeCycleOptionStrings = Arrays.asList("随租金付", "一次性付清");
        // The payment cycle defaults to 13 (paid with the rent) and keeps the stored cycle only
        // when it is 13 or 14 (paid in full at once). For example, a stored 5 becomes 13.
        int feeCycle = 13;
        if (13 == data.getCycle() || 14 == data.getCycle()) {
            feeCycle = data.getCycle();
        }
        // Labels come from the matching position in feeCycleOptionStrings. Any value other than 13
        // or 14 is labelled as paid with the rent.
        elements.add(PickerElement.<Integer>createInstance(CreateRentPriceForm.ElementTagConstants.ELEMENT_CYCLE)
                .setOptions(feeCycleOptions)
                .setOptionToString(t -> 13 == t || 14 == t ? feeCycleOptionStrings.get(feeCycleOptions.indexOf(t)) : feeCycleOptionStrings.get(0))
                .setTitle("支付方式")
                .hidden(f -> {
                    SwitchElement enable = (SwitchElement) form.getElementByTag(CreateRentPriceForm.ElementTagConstants.ELEMENT_ENABLE);
                    if (enable == null || enable.getValue() == null || enable.getValue() != true) {
                        return true;
                    }
                    PickerElement feeTypeElement = (PickerElement) form.getElementByTag(CreateRentPriceForm.ElementTagConstants.ELEMENT_FEE_TYPE);
                    // Hidden when the fee type is 1 (none) or not yet set, since there is then no
                    // fee to schedule.
                    if (feeTypeElement == null || feeTypeElement.getValue() == null || (int) feeTypeElement.getValue() == 1/*无*/) {
                        return true;
                    }
                    return false;
                }, CreateRentPriceForm.ElementTagConstants.ELEMENT_ENABLE, CreateRentPriceForm.ElementTagConstants.ELEMENT_FEE_TYPE)
                .setValue(feeCycle));

        // All elements go to the form in one call, in the order they were added.
        form.replaceElements(elements);
    }
}
