/*
 * Callbacks for the viewing detail screen: the customer info, its follow-ups, and notice that
 * giving up succeeded.
 */
package com.brarato.modules.customer.service.presenter.view

import com.brarato.service.entity.response.CustomerInfo
import com.brarato.service.entity.response.FollowUpInfoResponse

/**
 * 带看详情页
 */
interface WithLookDetailView {
    fun customerInfo(customerInfo: CustomerInfo)
    fun followList(follows: MutableList<FollowUpInfoResponse>)
    fun giveUpSucceed()
}
