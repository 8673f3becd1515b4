/*
 * Lets the user edit an existing customer in a form and submit the changes. viewDidCreated builds
 * the form with CreateCustomForm and reads the CustomerInfo passed in the intent under "customer".
 * If one is present, fillForm copies its fields into the form. clickOnSure validates the form and
 * passes its values to EditCustomerSubmitConsumer, which calls back editCustomerSucceed to show a
 * toast and close the screen.
 */
package com.brarato.modules.customer.ui.activity

import android.widget.Toast

import com.brarato.R
import com.brarato.app.ext.extIsNotValid
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.modules.customer.ui.form.create.CreateCustomForm
import com.brarato.service.entity.litepal.FlatmateTypeData
import com.brarato.service.entity.response.CustomerInfo
import com.brarato.ui.base.BaseFormActivity
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.EmptyUtils

import org.litepal.LitePal

class EditCustomerActivity : BaseFormActivity() {
    /**
     * Read by EditCustomerSubmitConsumer for the id of the customer being edited; null when the
     * intent carried none.
     */
    var customer: CustomerInfo? = null

    override fun viewDidCreated() {
        super.viewDidCreated()
        nextButton.setText("完成")
        initTitleBar()
        val form = getForm()
        CreateCustomForm.create(form)

        customer = intent.getSerializableExtra("customer") as CustomerInfo?
        val customer = this.customer
        if (customer != null) {
            fillForm(customer)
        }
    }

    private fun initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener { onBackPressed() }
                .defaultGrayStyle(this, "", "编辑", "", null)
    }

    override fun clickOnSure() {
        if (getForm().extIsNotValid()) {
            return
        }

        val value = getForm().getValues(false)

        EditCustomerSubmitConsumer(this).accept(value)
    }


    fun editCustomerSucceed() {
        val toast = Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT)
        toast.show()

        finish()
    }

    /*填充数据*/
    private fun fillForm(customer: CustomerInfo) {
        // Keys are form field names; fields whose source value is empty or unmatched are left out
        // of the map.
        val dicValue = HashMap<String, Any?>()
        dicValue.put("fullName", customer.fullName)
        dicValue.put("mobilePhone", customer.mobilePhone)
        val flatmateType = customer.flatmateType
        if (EmptyUtils.isNotEmpty(flatmateType)) {
            // Loads every FlatmateTypeData row and keeps the first whose key equals the stored
            // type; if none matches, the field is left out.
            val all = LitePal.findAll(FlatmateTypeData::class.java)
            val firstOrNull = all.asSequence().filter { it.key.equals(flatmateType) }.elementAtOrNull(0)
            if (firstOrNull != null) dicValue.put("flatmateType", firstOrNull)
        }
        dicValue.put("recourceType", customer.recourceType)
        val left = customer.channel
        val right = customer.status
        // The channel field holds a pair built from channel and status, so it is set only when
        // both are present.
        if (EmptyUtils.isNotEmpty(left) && EmptyUtils.isNotEmpty(right)) {
            dicValue.put("channel", DoubleValue.fromLR(left, right))
        }

        dicValue.put("demandStartPrice", customer.demandStartPrice)
        dicValue.put("demandEndPrice", customer.demandEndPrice)

        dicValue.put("demandDistrict", customer.demandDistrict)
        dicValue.put("demandMonth", customer.demandMonth)
        val rentStart = customer.rentStart
        if (EmptyUtils.isNotEmpty(rentStart)) {
            // Parsed with the pattern yyyy-MM-dd into a Date object before being put in the map.
            val date = com.brarato.utils.DateConvertUtils.stringToDate(rentStart, "yyyy-MM-dd")
            dicValue.put("rentStart", date)
        }
        val arr = customer.demandHouseTypeList

        // Lists are put as arrays and only when non-empty; a null or empty list leaves the field
        // out.
        if (arr != null) {
            if (!arr.isEmpty()) {
                dicValue.put("demandHouseTypeList", (arr).toTypedArray())
            }
        }

        val point = customer.demandPointList
        if (point != null) {
            if (!point.isEmpty()) {
                dicValue.put("demandPointList", (point).toTypedArray())
            }
        }

        val form = getForm()
        form.setValue(dicValue)
    }
}
