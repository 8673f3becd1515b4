package com.brarato.ext

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Stands for raw<args>, e.g. ArrayList<User>, which erasure hides from Gson.
 */
class GsonType(val raw: Class<*>, vararg val args: Type) : ParameterizedType {
  override fun getOwnerType(): Type? = null
  override fun getRawType(): Type = raw
  override fun getActualTypeArguments(): Array<out Type> = args
}
