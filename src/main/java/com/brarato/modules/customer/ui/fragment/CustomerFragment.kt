package com.brarato.modules.customer.ui.fragment

/**
 * 客源列表 of DevelopActivity: the customers, queried with the list's paging map as it is.
 */
class CustomerFragment : BaseCustomerFragment() {
    override fun getContentTypeMap(map: Map<String, Any>) = map
}
