/*
 * Base for a filter panel that inflates its layout into itself and holds one nullable current
 * value, plus the converters that turn that value into display text and a server parameter map.
 * Subclasses build their UI in build, refresh it from the value in onOpen, and call onNext on
 * valueChangeSubject after changing the value. Subscribers such as DropDownMenuHelper then read
 * getDisplayValue and getServerValue from the emitted view. setValue on its own emits nothing.
 */
package com.brarato.filter.elements

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.brarato.filter.DropDownMenuHelper
import com.brarato.filter.models.Convert
import com.brarato.filter.models.ConvertAllowNull
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

abstract class FilterView<T> constructor(context: Context, resourceLayoutId: Int, val filterTag: Int = 0) : RelativeLayout(context) {
    /**
     * Set by DropDownMenuHelper.build so that subclasses can close the menu; it is null until
     * then.
     */
    var helper: DropDownMenuHelper? = null

    private var mTitle: String = ""
    private var currentValue: T? = null
    private var valueToServerFn: ConvertAllowNull<T, MutableMap<String, Any?>>? = null
    private var toDisplayValue: Convert<T, String>? = null
    private var isSort = false

    protected var valueChangeSubject: PublishSubject<FilterView<T>> = PublishSubject.create()

    init {
        LayoutInflater.from(context).inflate(resourceLayoutId, this, true)
    }

    fun getValue(): T? {
        return currentValue
    }

    // Property form of getValue()/setValue() and getValueChange(), as the filter panels call them.
    var value: T?
        @JvmName("value") get() = currentValue
        @JvmName("value") set(value) { currentValue = value }

    @get:JvmName("valueChange")
    val valueChange: PublishSubject<FilterView<T>> get() = valueChangeSubject

    fun setValue(value: T?): FilterView<T> {
        currentValue = value
        return this
    }

    fun getTitle(): String {
        return mTitle
    }

    fun setTitle(title: String): FilterView<T> {
        mTitle = title
        return this
    }

    /**
     * Falls back to the title when the value is null, so a cleared filter shows its tab name
     * again.
     */
    fun getDisplayValue(): String {
        val v = getValue()
        if (v != null) {
            return toDisplayValue?.apply(v) ?: v.toString()
        }
        return getTitle()
    }

    /**
     * The converter is called even when the value is null. A missing converter or a null result
     * gives a new empty map, so callers can always putAll the result.
     */
    fun getServerValue(): MutableMap<String, Any?> {
        val value = valueToServerFn?.apply(getValue())
        return value ?: HashMap()
    }

    fun setDisplayValue(toDisplayValue: Convert<T, String>): FilterView<T> {
        this.toDisplayValue = toDisplayValue
        return this
    }

    fun setDisplayValue(action: (T) -> String): FilterView<T> {
        this.toDisplayValue = Convert { action(it) }
        return this
    }

    fun setValueToServer(valueToServer: ConvertAllowNull<T, MutableMap<String, Any?>>): FilterView<T> {
        this.valueToServerFn = valueToServer
        return this
    }

    fun setValueToServer(action: (T) -> HashMap<String, Any?>): FilterView<T> {
        this.valueToServerFn = ConvertAllowNull { action(it) }
        return this
    }


    fun getValueToServer(): ConvertAllowNull<T, MutableMap<String, Any?>>? {
        return this.valueToServerFn
    }

    /**
     * Two non-null values are compared with equals; otherwise identity is used, so null against
     * null gives false and null against any value gives true.
     */
    fun isValueChange(oldValue: T?, newValue: T?): Boolean {
        if (oldValue != null && newValue != null) {
            return oldValue != newValue
        }
        return oldValue !== newValue
    }

    fun getValueChange(): PublishSubject<FilterView<T>> {
        return valueChangeSubject
    }


    fun valueChange(c: Consumer<in FilterView<T>>): FilterView<T> {
        valueChangeSubject.subscribe(c, Consumer { })
        return this
    }

    abstract fun build(): FilterView<T>
    //重写此方法获取最新的值
    abstract fun onOpen(): FilterView<T>

    fun setSort(b: Boolean): FilterView<T> {
        isSort = b
        return this
    }

    fun getSort(): Boolean {
        return isSort
    }
}
