package com.brarato.modules.customer.ui.fragment

/**
 * 房源开发列表 of DevelopActivity: the house developments, queried with the list's paging map as it is.
 */
class HouseDevelopFragment : BaseHouseDevelopFragment() {
    override fun getContentTypeMap(map: Map<String, Any>) = map
}
