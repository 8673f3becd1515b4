package com.brarato.modules.customer.ui.activity

import com.brarato.app.ext.excute
import com.brarato.modules.customer.service.api.CustomerApi
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.CreateCustomerResponse
import com.brarato.service.model.BaseHttpMethod

import io.reactivex.functions.Consumer

/**
 * Sends the submitted form values as an edit of the activity's customer.
 */
class EditCustomerSubmitConsumer(private val activity:EditCustomerActivity):Consumer<Map<String, Any?>> {
    override fun accept(params: Map<String, Any?>) {
        val api = BaseHttpMethod.getInstance().create(CustomerApi::class.java)
        // Without a customer, the request goes out with id 0.
        val custid = activity.customer?.id ?: 0L

        val observable = api.edit(custid, params)
        // On success the activity shows a toast and closes.
        observable.excute(activity, CommonSubscribe.newInstance(activity, Consumer<CreateCustomerResponse> { activity.editCustomerSucceed() }))
    }
}
