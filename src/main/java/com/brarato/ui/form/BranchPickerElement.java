/*
 * A form picker whose value is a DepartmentBean chosen from a BranchDialog. The dialog is created
 * on the first click, reused after that, and dismissed in onDestroy. The server fields depend on
 * whether the chosen id starts with U.
 */
package com.brarato.ui.form;

import com.brarato.form.model.BasePickerElement;
import com.brarato.ui.widget.BranchDialog;
import com.brarato.ui.widget.filterBranch.DepartmentBean;

import java.util.HashMap;

public class BranchPickerElement extends BasePickerElement<DepartmentBean> {
    private BranchDialog branchDialog;

    private BranchPickerElement(String title) {
        super(title, "BranchPickerElement".hashCode());

        onClick(element -> {
            if (branchDialog == null) {
                branchDialog = new BranchDialog(getContext(), depart -> setValue(depart));
            }
            // Because the dialog is reused, it is given the element's current value before each
            // show.
            branchDialog.setValue(getValue());
            branchDialog.show();
        });

        setDisplayValue(departmentBean -> {
            if (departmentBean != null) {
                return departmentBean.getName();
            }
            return "请选择";
        });

        setValueToServer(element -> new HashMap<String, Object>() {
            {
                DepartmentBean value = (DepartmentBean) element.getValue();
                // With no value only these two keys are sent, both null; departmentId is left out
                // entirely.
                if (value == null) {
                    put("departmentRouter", null);
                    put("liableUserId", null);
                } else {
                    // An id starting with U is sent as a user: departmentId is null, liableUserId
                    // is the origin id, and the router is reserve1 cut before the origin id and
                    // the one character before it. For example, "10/20/5" with origin "5" gives
                    // "10/20". Any other id sends the origin id as departmentId along with the
                    // full reserve1.
                    put("departmentId", value.getId().startsWith("U") ? null : value.getOriginId());
                    put("departmentRouter", value.getId().startsWith("U") ?
                            value.getReserve1().substring(0, value.getReserve1().lastIndexOf(value.getOriginId()) - 1)
                            : value.getReserve1());
                    put("liableUserId", value.getId().startsWith("U") ? value.getOriginId() : null);
                }
            }
        });
    }

    public static BranchPickerElement createInstance(String title) {
        return new BranchPickerElement(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (branchDialog != null) {
            branchDialog.dismiss();
            branchDialog = null;
        }
    }
}
