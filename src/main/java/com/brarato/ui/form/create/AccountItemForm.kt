/*
 * Builds the account-entry form and installs it in a given Form. The elements are a rent date
 * range, a gap, a category picker over the accounts from UserManager, an optional unit price and a
 * required amount. Each element is keyed by an AccountConstant id. The finished list is handed to
 * form.replaceElements in one call.
 */
package com.brarato.ui.form.create

import com.brarato.base.utils.EmptyUtils
import com.brarato.common.UserManager
import com.brarato.ext.format
import com.brarato.form.helper.Form
import com.brarato.form.model.DoubleDatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.service.entity.litepal.Feature
import com.brarato.form.model.helpers.DoubleDate
import com.brarato.form.rule.RequiredRule
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.constant.AccountConstant
import java.util.Date

class AccountItemForm  {

    companion object {
        fun create(form : Form){
            val list = ArrayList<Element<*>>()

            // The range starts today and has no end. When a value is set, it is sent as rentStart
            // and, only if the end date is not empty, as rentEnd, each passed through format().
            // With no value, the map stays empty.
            list.add(
                DoubleDatePickerElement.newInstance(AccountConstant.ELEMENT_RENT)
                    .setStartTitle("开始时间")
                    .setEndTitle("结束时间")
                    .setValueToServer { v ->
                        object : HashMap<String?, Any?>() {
                            init {
                                if (v.value != null) {
                                    put("rentStart", v.value!!.startDate.format())
                                    if (!EmptyUtils.isEmpty(v.value!!.endDate)) {
                                        put("rentEnd", v.value!!.endDate.format())
                                    }
                                }
                            }
                        }
                    }
                    .setValue(DoubleDate(Date(), null))
            )
            list.add(DividerElement.gap())


            // The category defaults to the first account; an empty accounts list makes accounts[0]
            // throw.
            val accounts = UserManager.accounts()
            // Options are displayed by their description, and the first account is preselected.
            list.add(
                PickerElement.createInstance<Feature>(AccountConstant.ELEMENT_TYPE_ID)
                    .setOptions(accounts)
                    .setOptionToString { it.description }
                    .setTitle("类别")
                    .setValue(accounts[0])
            )

            // No rule is added, so the unit price may be left blank.
            list.add(
                InputElement.float(AccountConstant.ELEMENT_UNIT_FEE)
                    .setHint("选填")
                    .setTitle("单价")
            )

            // The amount is required; an empty amount fails with the message set here.
            list.add(
                InputElement.float(AccountConstant.ELEMENT_AMOUNT)
                    .setHint("必填")
                    .addRule(RequiredRule.required("请填写金额"))
                    .setTitle("金额")
            )
            form.replaceElements(list)
        }
    }

}
