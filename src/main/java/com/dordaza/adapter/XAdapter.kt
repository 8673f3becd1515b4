package com.dordaza.adapter

import android.view.ViewGroup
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

/**
 * Multi-type adapter: each item is bound by the binder registered for its class name.
 */
class XAdapter : BaseAdapter<Any>() {

    private val typeNames = ArrayList<String>()
    private val binders = HashMap<String, BaseTypeBinder>()

    fun <T> addType(name: String, layoutId: Int, binder: (BaseViewHolder, T) -> Unit) {
        addType(name, LayoutBinder(layoutId, binder))
    }

    fun addType(name: String, binder: BaseTypeBinder) {
        if (!typeNames.contains(name)) typeNames.add(name)
        binders[name] = binder
    }

    /**
     * Throws if nothing is registered under [name].
     */
    fun getBinder(name: String): BaseTypeBinder =
        binders[name] ?: throw IllegalStateException("No binder registered for $name")

    /**
     * Registers [binder] for items of type [T] (and its subclasses without a binder of their own).
     */
    inline fun <reified T> addType(layoutId: Int, noinline binder: (BaseViewHolder, T) -> Unit) {
        addType(T::class.java.name, layoutId, binder)
    }

    /**
     * The registered name for the item's class, or else for its nearest registered superclass.
     */
    private fun typeName(item: Any): String {
        var c: Class<*>? = item.javaClass
        while (c != null) {
            if (binders.containsKey(c.name)) return c.name
            c = c.superclass
        }
        throw IllegalStateException("No binder registered for ${item.javaClass.name}")
    }

    override fun getItemViewType(position: Int): Int = typeNames.indexOf(typeName(data[position]))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        getBinder(typeNames[viewType]).createViewHelper(parent)

    override fun onBind(holder: BaseViewHolder, item: Any) {
        getBinder(typeName(item)).onBind(holder, item)
    }
}
