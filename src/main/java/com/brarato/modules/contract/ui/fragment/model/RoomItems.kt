/*
 * Serializable form value wrapping room items. Its toServer packs every item's server form into
 * one JSON string under roomItems.
 */
package com.brarato.modules.contract.ui.fragment.model

import com.google.gson.Gson
import com.brarato.form.helper.FormValue

class RoomItems : FormValue,java.io.Serializable {
    var roomItems : List<RoomItem>? = null

    override fun toServer(): HashMap<String, Any> {
        val hashMap = HashMap<String, Any>()
        val listServer = mutableListOf<Any>()
        val gson = Gson()
        // roomItems must be set before toServer is called, because a null list throws here.
        roomItems!!.forEach {
            listServer.add(it.toServer())
        }
        val toJson = gson.toJson(listServer)
        hashMap["roomItems"] = toJson
        return hashMap
    }

}
