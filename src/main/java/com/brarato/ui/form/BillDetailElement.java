/*
 * Form row that shows one bill log entry: its rent period, fee type name and amount, with the
 * unit-fee text hidden.
 */
package com.brarato.ui.form;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.form.model.Element;
import com.brarato.modules.flow.service.entity.response.BillLogsResponse;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.NumberUtils;

public class BillDetailElement extends Element<String> {
    private BillLogsResponse.DataBean item;

    public static BillDetailElement createInstance(BillLogsResponse.DataBean item) {
        return new BillDetailElement(null, item);
    }

    private BillDetailElement(String title, BillLogsResponse.DataBean item) {
        // createInstance passes no title, so the row's content comes entirely from the bill record
        // layout filled in convert.
        super(title, 33);
        setLayoutId(R.layout.form_element_item_bill_record_info);
        this.item = item;
    }

    @Override public void convert(BaseViewHolder helper) {
        super.convert(helper);
        // Joined as "start 至 end"; the fallback "无关联周期" is used only when both ends are empty, so
        // a single missing end still shows this joined text.
        String rentDate = item.getRentStart() + " 至 " + item.getRentEnd();
        helper.setText(R.id.tv_bill_time, EmptyUtils.isEmpty(item.getRentStart()) && EmptyUtils.isEmpty(item.getRentEnd()) ? "无关联周期" : rentDate)
              .setText(R.id.tv_typeName, item.getFeeTypeName())
              .setText(R.id.tv_amount,
                      "¥" + NumberUtils.formatNum(Float.valueOf(item.getAmount())))
              .setVisible(R.id.tv_unitFee, false);
    }
}
