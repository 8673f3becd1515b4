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

  companion object {
    /**
     * The form with the type arguments in an array, e.g. GsonType(ArrayList::class.java, arrayOf<Type>(User::class.java)).
     */
    operator fun invoke(raw: Class<*>, args: Array<Type>) = GsonType(raw, *args)
  }
}
