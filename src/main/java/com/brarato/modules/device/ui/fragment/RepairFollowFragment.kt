package com.brarato.modules.device.ui.fragment

/**
 * 报修 跟进中 page of the older message tab (ui.fragment.MessageFragment): the repairs the server
 * lists under searchType 1, as the first page of RepairActivity.
 */
class RepairFollowFragment : BaseRepairFragment() {
    override fun getContentTypeMap(map: Map<String, Any>) = map + ("searchType" to 1)
}
