/*
 * Builds the visible receipt-type options for the owner or non-owner side from preferences and
 * records a default type.
 */
package com.brarato.modules.contract_tenant.model

import com.brarato.common.UserManager
import com.brarato.service.entity.response.PreferencesResponse

class ReceiveType {
    private val typeList = UserManager.preference?.receType
    /**
     * Not reset between calls, so a default found by an earlier call stays.
     */
    var defaultType: PreferencesResponse.ReceTypeListBean? = null

    fun getOptions(isOwner: Boolean): List<PreferencesResponse.ReceTypeListBean> {

        val types = if (isOwner) typeList?.flReceTypeList else typeList?.fmReceTypeList
        val options = mutableListOf<PreferencesResponse.ReceTypeListBean>()
        types?.forEach {
            if (it.isShow) {
                options.add(it)
            }
            if (it.isHobby) {
                defaultType = it
            }
        }
        // Falls back to the first visible option only when no default has been set yet.
        if (null == defaultType){
            defaultType = options.firstOrNull()
        }
        return options
    }
}
