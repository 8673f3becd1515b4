/*
 * Stores a house-model option row in LitePal and exposes it through CheckModule, with the key as
 * ID, the name as description and a selection flag kept in memory.
 */
package com.brarato.service.entity.litepal

import com.brarato.form.model.helpers.CheckModule
import org.litepal.crud.LitePalSupport

data class HouseModelData(

        val key: Int,

        val name: String

) : LitePalSupport(), CheckModule {

    /**
     * This is not a constructor property, so data-class equals, hashCode and copy ignore it, and
     * copy starts it at false.
     */
    private var checked = false

    override fun isChecked() = checked

    override fun getID(): Int {
        return key
    }

    override fun getDescribe(): String {
        return name
    }

    override fun setChecked(isChecked: Boolean) {
        checked = isChecked
    }
}
