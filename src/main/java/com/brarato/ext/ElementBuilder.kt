/*
 * Unary plus appends items; build returns the same backing list, not a copy.
 */
package com.brarato.ext

import java.util.ArrayList

//用户控制数据集的构造
class ElementBuilder<T> {

    private val elements = ArrayList<T>()

    operator fun T.unaryPlus() {
        elements.add(this)
    }

    fun build(): ArrayList<T> = elements
}
