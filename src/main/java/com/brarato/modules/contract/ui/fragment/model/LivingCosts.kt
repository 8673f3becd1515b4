/*
 * Holds a list of living costs as a form value, and its toServer always returns an empty map.
 */
package com.brarato.modules.contract.ui.fragment.model

import com.brarato.form.helper.FormValue

class LivingCosts : FormValue{

    var livingCosts : List<LivingCost> ? = null

    override fun toServer(): HashMap<String, Any> {
        return HashMap()
    }
}
