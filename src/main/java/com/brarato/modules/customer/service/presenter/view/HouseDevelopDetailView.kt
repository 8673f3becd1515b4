/*
 * Callbacks for the house development detail screen: follow-ups, the fetched or local info, and
 * notice that giving up succeeded.
 */
package com.brarato.modules.customer.service.presenter.view

import com.brarato.service.entity.response.FollowUpInfoResponse
import com.brarato.service.entity.response.HouseDevelopInfo

/**
 * 房源开发详情页
 */
interface HouseDevelopDetailView {
    fun showFollows(follows: MutableList<FollowUpInfoResponse>)
    fun showHouseDevelopInfo(info: HouseDevelopInfo)
    fun showLocalHouseDevelopInfo()
    fun giveUpSucceed()
}
