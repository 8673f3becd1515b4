package com.brarato.modules.device.ui.fragment

/**
 * 报修 已完成 page of the older message tab (ui.fragment.MessageFragment): the repairs the server
 * lists under searchType 2, as the second page of RepairActivity.
 */
class RepairFinishFragment : BaseRepairFragment() {
    override fun getContentTypeMap(map: Map<String, Any>) = map + ("searchType" to 2)
}
