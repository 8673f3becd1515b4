/*
 * Stores a house-state option row in LitePal and exposes it through CheckModule, with the key as
 * ID, the name as description and a selection flag kept in memory.
 */
package com.brarato.service.entity.litepal

import com.brarato.form.model.helpers.CheckModule
import org.litepal.crud.LitePalSupport

data class HouseStateData(
        val key: Int,

        val name: String
) : LitePalSupport(), CheckModule {

    /**
     * This is outside the primary constructor, so equality ignores it, and a copy starts
     * unchecked.
     */
    private var checked = false

    override fun getID(): Int {
        return key
    }

    override fun getDescribe(): String {
        return name
    }

    override fun setChecked(isChecked: Boolean) {
        checked = isChecked
    }

    override fun isChecked() = checked
}
