package com.dordaza.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * The builder finishes registering types and items before the adapter is attached.
 */
fun RecyclerView.bind(builder: XAdapter.() -> Unit) = adapter(builder).also { adapter = it }

fun adapter(builder: XAdapter.() -> Unit) = XAdapter().apply(builder)

inline fun <reified T> XAdapter.bind(
        layoutId: Int,
        items: List<T>,
        noinline binder: (BaseViewHolder, T) -> Unit
) {
    // Types are keyed by erased class name, so List<A> and List<B> share one entry.
    val name = T::class.java.name
    addType(name, layoutId, binder)
    addAll(items)
}

inline fun <reified T> XAdapter.bind(
        layoutId: Int,
        item: T,
        noinline binder: (BaseViewHolder, T) -> Unit
) {
    val name = T::class.java.name
    addType(name, layoutId, binder)
    add(item as Any)
}

inline fun <reified T> XAdapter.bind(layoutId: Int, noinline binder: (BaseViewHolder, T) -> Unit) {
    val name = T::class.java.name
    addType(name, layoutId, binder)
}

/**
 * Registers the binder already registered for [T] as the binder for [R].
 */
inline fun <reified T, reified R> XAdapter.combine() {
    // T must already be registered before R can reuse its binder.
    val input = T::class.java.name
    val binder = getBinder(input)
    val output = R::class.java.name
    addType(output, binder)
}
