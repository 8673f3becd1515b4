/*
 * Stores a flatmate-type lookup row in LitePal, pairing an integer key with a display name.
 */
package com.brarato.service.entity.litepal

import org.litepal.crud.LitePalSupport

data class FlatmateTypeData(

        //类型的key
        val key: Int,

        //类型的名称
        val name: String

) : LitePalSupport()
