/*
 * Wraps Gson for Kotlin with reified parsing into lists and maps through GsonType, conversion of
 * objects to a JSON tree by serializing and then re-parsing, and JsonObject getters that use
 * isNull to return null instead of throwing on absent keys.
 */
package com.brarato.ext

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

inline fun <reified T> Gson.fromJson(json: String): T? {
  return fromJson(json, T::class.java)
}

inline fun <reified T : Any> Gson.toList(json: String): ArrayList<T> {
  // Rejecting Any forces a concrete element type instead of Gson's untyped defaults.
  if (T::class.java == Any::class.java) {
    throw IllegalArgumentException("Generic Type should not be Any!")
  }
  // Empty input gives an empty list; otherwise GsonType describes ArrayList<T> to Gson, for
  // example ArrayList<User>.
  return if (json.isEmpty()) arrayListOf() else this.fromJson(json, GsonType(ArrayList::class.java, T::class.java))
}

inline fun <reified K, reified V> Gson.toMap(json: String): Map<K, V> {
  if (K::class.java == Any::class.java) {
    throw IllegalArgumentException("Generic Type should not be Any!")
  } else if (V::class.java == Any::class.java) {
    throw IllegalArgumentException("Generic Type should not be Any!")
  }
  return this.fromJson(json, GsonType(Map::class.java, K::class.java, V::class.java))
}

/**
 * 对象转成json字符串
 */
fun Any.toJsonString(): String {
  return Gson().toJson(this)
}

fun Any.toJsonObject(): JsonObject {
  try {
    val gson = Gson()
    // A String is treated as JSON text, and an empty one gives an empty object; any other value is
    // serialized first and then parsed.
    return if (this is String) {
      if (this.isNotEmpty()) gson.fromJson(this, JsonObject::class.java) else JsonObject()
    } else {
      gson.fromJson(gson.toJson(this), JsonObject::class.java)
    }
  } catch (e: Exception) {
    // Failures are only printed, and control falls through to return an empty JsonObject.
    e.printStackTrace()
  }
  return JsonObject()
}

fun String.isJson(): Boolean {
  // Only the first and last characters are checked, so "{x}" passes even though it is not valid
  // JSON.
  val isJsonObj = this.startsWith("{") && this.endsWith("}")
  val isJsonArray = this.startsWith("[") && this.endsWith("]")
  return isJsonObj || isJsonArray
}

fun List<*>.toJsonArray(): JsonArray {
  val gson = Gson()
  return gson.fromJson(gson.toJson(this), JsonArray::class.java)
}

fun JsonObject.getJsonObject(key: String): JsonObject? {
  val element = this[key]
  // An absent key and a JSON null both give null; a value of another shape can still throw from
  // the as accessor.
  if (element.isNull()) {
    return null
  }
  return element.asJsonObject
}

fun JsonObject.getJsonArray(key: String): JsonArray? {
  val element = this[key]
  if (element.isNull()) {
    return null
  }
  return element.asJsonArray
}

fun JsonObject.getString(key: String): String? {
  val element = this[key]
  if (element.isNull()) {
    return null
  }
  return element.asString
}

fun JsonObject.getInt(key: String): Int? {
  val element = this[key]
  if (element.isNull()) {
    return null
  }
  return element.asInt
}

fun JsonObject.getBoolean(key: String): Boolean? {
  val element = this[key]
  if (element.isNull()) {
    return null
  }
  return element.asBoolean
}

fun JsonObject.getFloat(key: String): Float? {
  val element = this[key]
  if (element.isNull()) {
    return null
  }
  return element.asFloat
}

fun JsonObject.getLong(key: String): Long? {
  val element = this[key]
  if (element.isNull()) {
    return null
  }
  return element.asLong
}

fun JsonObject.getDouble(key: String): Double? {
  val element = this[key]
  if (element.isNull()) {
    return null
  }
  return element.asDouble
}

/**
 * The nullable receiver lets the getters pass JsonObject.get's null for an absent key straight in.
 */
fun JsonElement?.isNull() = this == null || this.isJsonNull
