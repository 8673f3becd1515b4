/*
 * Form header row summarising one bill log entry: the amount, a title built from pay source, fee
 * type and user, the address, and a one-letter badge whose background depends on payment state.
 */
package com.brarato.ui.form;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.form.model.Element;
import com.brarato.modules.flow.service.entity.response.BillLogsResponse;
import com.brarato.utils.NumberUtils;

public class BillTitleElement extends Element<String> {
    private BillLogsResponse.DataBean item;

    public static BillTitleElement createInstance(BillLogsResponse.DataBean item) {
        return new BillTitleElement(null, item);
    }

    private BillTitleElement(String title, BillLogsResponse.DataBean item) {
        super(title, 34);
        setLayoutId(R.layout.form_element_item_billinfo_basic);
        this.item = item;
    }

    @Override public void convert(BaseViewHolder helper) {
        super.convert(helper);
        int type = item.getHasPay();
        // hasPay of 1 gives the blue circle; any other value, including 0, gives the theme circle.
        int color = type == 1 ? R.drawable.bg_circle_blue : R.drawable.bg_circle_theme;
        String typeName = item.getFeeTypeName() == null ? item.getTypeName() : item.getFeeTypeName();
        // The user part carries its own separator, so source "A", type "B", user "C" gives
        // "A·B·C", and a null user gives "A·B".
        String userName = item.getUserName() == null ? "" : "·" + item.getUserName();
        helper.setText(R.id.tv_bill_money, "¥" + NumberUtils.formatNum(Float.valueOf(item.getAmount())))
              .setText(R.id.tv_bill_title,
                      item.getPaySourceStr() + "·" + typeName + userName)
              .setText(R.id.tv_bill_address, item.getAddressFull())
              .setText(R.id.tv_type,
                      item.getPaySourceStr().substring(0, 1))
              .setBackgroundRes(R.id.tv_type, color);
    }
}
