/*
 * Form value that sends only the chosen city's id to the server.
 */
package com.brarato.ui.form.model

import com.brarato.form.helper.FormValue

class CityValue : FormValue {
    var city: CityBean? = null

    override fun toServer(): HashMap<String, Any> {
        val map = HashMap<String, Any>()

        // With no city chosen, the map stays empty.
        city?.let { map["cityId"] = it.id }
        return map
    }
}
