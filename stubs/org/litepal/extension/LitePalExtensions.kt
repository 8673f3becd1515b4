// Small replacement for LitePal 3.x (not served on Maven Central): the Kotlin helpers this app calls.
package org.litepal.extension

import org.litepal.FluentQuery
import org.litepal.LitePal

inline fun <reified T> LitePal.findAll(vararg ids: Long): MutableList<T> = findAll(T::class.java, *ids)

inline fun <reified T> LitePal.findFirst(): T? = findFirst(T::class.java)

inline fun <reified T> FluentQuery.find(): MutableList<T> = find(T::class.java)

inline fun <reified T> LitePal.deleteAll(vararg conditions: String?): Int = deleteAll(T::class.java, *conditions)

inline fun <reified T> LitePal.deleteAllAsync(vararg conditions: String?) = deleteAllAsync(T::class.java, *conditions)
