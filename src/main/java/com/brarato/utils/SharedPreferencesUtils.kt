/*
 * Reads and writes values in one private SharedPreferences file, keyed by string. Serializable
 * objects go through Java serialization and Base64 into a string entry, which getObject reverses.
 * put and get choose the typed setter or getter from the runtime type of the value or the default.
 * Writes use apply, so they are saved asynchronously.
 */
package com.brarato.utils

import android.content.Context
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * 保存到 SharedPreferences 的键值；对象以序列化后的 Base64 文本保存
 */
object SharedPreferencesUtils {

    private const val FILE_NAME = "share_data"

    private fun prefs(context: Context) = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun saveObject(context: Context, key: String, obj: Serializable?) {
        // A null object deletes the key, so getObject then returns null.
        if (obj == null) {
            remove(context, key)
            return
        }
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(obj) }
        prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply()
    }

    @JvmStatic
    fun getObject(context: Context, key: String): Any? {
        // A missing key gives null. Otherwise the text is decoded in the reverse order of
        // saveObject, and the caller casts the result.
        val text = prefs(context).getString(key, null) ?: return null
        return ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT))).use { it.readObject() }
    }

    /**
     * Saves a String, Int, Boolean, Float or Long under its own type; anything else as its text.
     */
    @JvmStatic
    fun put(context: Context, key: String, value: Any?) {
        val editor = prefs(context).edit()
        // For example, put(ctx, k, 2.5) passes a Double, not a Float, so it is saved as the string
        // "2.5".
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }

    /**
     * Reads the value saved under key with the type of defaultValue, or defaultValue when none.
     */
    @JvmStatic
    fun get(context: Context, key: String, defaultValue: Any?): Any? {
        val sp = prefs(context)
        // get(ctx, "n", 0) reads an Int and returns 0 when absent. A null or other default reads a
        // string, with null as the fallback, whatever the default was.
        return when (defaultValue) {
            is String -> sp.getString(key, defaultValue)
            is Int -> sp.getInt(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            else -> sp.getString(key, null)
        }
    }

    @JvmStatic
    fun remove(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }
}
