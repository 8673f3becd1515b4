/*
 * Reads Serializable values and Parcelable lists from a Bundle or an Intent. On API 33 (TIRAMISU)
 * and above, the class-typed getters are used with the reified T. Older versions fall back to the
 * deprecated untyped getters. A missing key yields null on both paths.
 */
package com.brarato.utils

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * 扩展bundle方法
 * @param key 键
 */
inline fun <reified T : Serializable> Bundle.serializable(key: String):T?{
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable(key, T::class.java)
    } else {
        // T is reified, so this cast is checked at runtime, and a value of another type throws
        // ClassCastException.
        @Suppress("DEPRECATION") getSerializable(key) as T?
    }
}
/**
 * Same as the Bundle version, but reads from the intent's extras.
 */
inline fun <reified T : Serializable>Intent.serializable(key:String):T?{
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(key,T::class.java)
    }else{
        @Suppress("DEPRECATION")getSerializableExtra(key) as T?
    }
}
inline fun <reified T : Parcelable>Bundle.parcelableArrayList(key:String): ArrayList<T>? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableArrayList(key,T::class.java)
    }else{
        // The old generic getter infers T from the return type, so the element types are not
        // checked here.
        @Suppress("DEPRECATION")getParcelableArrayList(key)
    }
}
inline fun <reified T : Parcelable>Intent.parcelableArrayListExtra(key:String): ArrayList<T>? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableArrayListExtra(key,T::class.java)
    }else{
        @Suppress("DEPRECATION")getParcelableArrayListExtra(key)
    }
}
