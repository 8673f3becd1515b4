package com.brarato.base.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * An object's fields as a map, through its JSON (the names it is sent to the server with).
 */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun objectToMap(any: Any?): MutableMap<String, Any?> =
        gson.fromJson(gson.toJson(any), object : TypeToken<MutableMap<String, Any?>>() {}.type) ?: mutableMapOf()
}
