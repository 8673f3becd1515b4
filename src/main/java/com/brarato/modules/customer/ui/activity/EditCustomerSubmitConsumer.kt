/*
 * Sends the edited form values for the activity's customer to CustomerApi.edit and, on a
 * successful CreateCustomerResponse, calls editCustomerSucceed on the activity.
 */
package com.brarato.modules.customer.ui.activity

import com.brarato.app.ext.excute
import com.brarato.modules.customer.service.api.CustomerApi
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.response.CreateCustomerResponse
import com.brarato.net.Net

import io.reactivex.functions.Consumer

class EditCustomerSubmitConsumer(private val activity:EditCustomerActivity):Consumer<Map<String, Any?>> {
    override fun accept(params: Map<String, Any?>) {
        val api = Net.rxRetrofit.create(CustomerApi::class.java)
        // Falls back to 0 when the customer or its id is null.
        val custid = activity.customer?.id?.toLong() ?: 0L

        val observable = api.edit(custid, params as Map<String, Any>)
        observable.excute(activity, CommonSubscribe.newInstance(Consumer<CreateCustomerResponse> { activity.editCustomerSucceed() }))
    }
}
