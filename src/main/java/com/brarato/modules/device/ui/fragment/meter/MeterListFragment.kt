package com.brarato.modules.device.ui.fragment.meter

/**
 * 抄表记录 list of one meter type: the "meterType" argument (the type id) filters the rows by
 * type; without it every type is listed.
 */
open class MeterListFragment : BaseMeterListFragment() {

    override fun getContentTypeMap(map: Map<String, Any>): Map<String, Any> {
        val typeMap = HashMap(map)
        val meterType = arguments?.getInt("meterType", 0) ?: 0
        if (meterType != 0) {
            typeMap["type"] = meterType
        }
        return typeMap
    }
}
