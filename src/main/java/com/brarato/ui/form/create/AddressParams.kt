/*
 * Turns the chosen area and road pair into server fields: townId from the area's areaId, and
 * districtId from the road's roadId or an empty string. A null value leaves the map empty.
 */
package com.brarato.ui.form.create

import com.brarato.form.model.Element
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.service.entity.litepal.CityAreaData
import com.brarato.service.entity.litepal.CityAreaRoadData

class AddressParams(element: Element<DoubleValue<CityAreaData, CityAreaRoadData>>) : HashMap<String, Any?>() {
    init {
        val value = element.value
        if (value != null) {
            put("townId", value.l.areaId)
            put("districtId", if (value.r != null) value.r.roadId else "")
        }
    }
}
