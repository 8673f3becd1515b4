/*
 * Models a form row that shows an amount and how the remaining balance of a bill is handled. Its
 * Item value is created in the constructor and can never be set to null. setMid sets the amount
 * and recomputes the balance left over. Tapping the row opens a picker whose choices depend on
 * paymentType and the user's permissions, and the chosen option code is stored in the Item's
 * operType before the row redraws.
 */
package com.brarato.ui.form;

import android.graphics.Color;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.base.utils.NumberUtils;
import com.brarato.common.UserManager;
import com.brarato.form.adapter.ElementDecoration;
import com.brarato.form.model.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:应收
 */


public class ReceiveElement extends Element<ReceiveElement.Item> {

    /**
     * left becomes both the fixed total and the starting leftPayment. payment starts at 0 and
     * operType at code 3.
     */
    public static ReceiveElement createInstance(String title, long budgetId, double left, int paymentType, boolean isPayIn) {
        return new ReceiveElement(title, budgetId, left, paymentType, isPayIn);
    }

    private ReceiveElement(String title, long budgetId, double left, int paymentType, boolean isPayIn) {
        super(title);
        setLayoutId(R.layout.form_text_three_element);
        setNoValueDisplayText("请选择");
        // The whole row is the tap target for the handling picker.
        this.onClick(v -> showPicker());
        setValue(new Item(budgetId, 0, 3, left, paymentType, isPayIn));
    }

    @Override
    public Element<Item> setValue(Item value) {
        if (value == null)
            throw new AssertionError("ReceiveElement value must not be null");
        return super.setValue(value);
    }

    @Override
    public void convert(BaseViewHolder helper) {
        super.convert(helper);
        int operType = getValue().operType;
        boolean isPayIN = getValue().isPayIn;
        // When not isPayIn, the amount gets a leading minus, so a payment of 12.5 shows as "-"
        // followed by the formatted number. The second value labels operType 3 and 4 separately,
        // and any other code, including 5, gets the third label.
        helper.setText(R.id.elementTitle, getTitle())
                .setText(R.id.elementValue1, isPayIN ? (NumberUtils.formatNum(getValue().payment)) : ("-" + NumberUtils.formatNum(getValue().payment)))
                .setText(R.id.elementValue2, operType == 3 ? "继续提醒" : operType == 4 ? "下期支付" : "免收");
        TextView elementTitle = helper.getView(R.id.elementTitle);
        elementTitle.setTextColor(Color.GRAY);
        TextView elementValue1 = helper.getView(R.id.elementValue1);
        elementValue1.setTextColor(Color.GRAY);
    }

    /**
     * Stores the picked code directly, without comparing it to the current one, and always
     * redraws.
     */
    private void setOperType(int operType) {
        getValue().operType = operType;
        this.reload();
    }


    /**
     * Also recomputes leftPayment as total minus the new payment: with total 100 and mid 30,
     * leftPayment becomes 70.
     */
    public ReceiveElement setMid(double mid) {
        getValue().setpayment(mid);
        this.reload();
        return this;
    }

    public boolean needHidden() {
        // True for zero or negative payment, which includes the starting state before setMid is
        // called.
        return getValue().payment <= 0;
    }

    private void showPicker() {
        // options and values are kept index-aligned, so a dialog position maps straight back to an
        // operation code. Code 3 is always offered. Payment types 1, 6, 12 and 13 can add codes 4
        // and 5, and types 2, 5 and 8 can add only 5, each gated by its own permission key.
        List<Integer> options = new ArrayList<>();
        List<String> values = new ArrayList<>();

        //1. 继续提醒
        options.add(3);
        values.add("继续提醒");

        //2. 如何可免收
        if (getValue().paymentType == 1 ||
                getValue().paymentType == 6 ||
                getValue().paymentType == 12 ||
                getValue().paymentType == 13) {
            //下期支付

            if (UserManager.INSTANCE.hasPermission("BILLFM_DB")) {
                options.add(4);
                values.add("下期支付");
            }

            //免收
            if (UserManager.INSTANCE.hasPermission("BILLFM_MS")) {
                options.add(5);
                values.add("免收");
            }

        } else if ((getValue().paymentType == 2 ||
                getValue().paymentType == 5 ||
                getValue().paymentType == 8) &&
                UserManager.INSTANCE.hasPermission("BILLFM_MS")) {
            //免收
            options.add(5);
            values.add("免收");
        }

        // Reads the context through getForm(), so the element must be attached to a form when
        // tapped.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getForm().getContext())
                .title("余额处理")
                .items(values)
                .itemsCallback((dialog, itemView, which, text) -> {
                    ReceiveElement.this.setOperType(options.get(which));
                })
                .build();
        // Always highlights the first entry, code 3, whatever operType currently holds.
        materialDialog.setSelectedIndex(0);
        materialDialog.getRecyclerView().addItemDecoration(new ElementDecoration());
        materialDialog.show();
    }


    /**
     * total keeps the starting balance, so leftPayment can be recomputed from it on each payment
     * change. operType holds one of the picker codes 3, 4 or 5.
     */
    public class Item {

        private long id;
        private double payment;
        // 对应账单操作的类型
        private int operType;
        private double leftPayment;
        private double total;
        private boolean isPayIn;


        private int paymentType;

        Item(long id, double payment, int operType, double leftPayment, int paymentType, boolean isPayIn) {
            this.id = id;
            this.payment = payment;
            this.operType = operType;
            this.leftPayment = leftPayment;
            this.total = leftPayment;
            this.paymentType = paymentType;
            this.isPayIn = isPayIn;
        }


        private void setpayment(double payment) {
            this.payment = payment;
            this.leftPayment = this.total - payment;
        }

        public int getOperType() {
            return operType;
        }
    }
}
