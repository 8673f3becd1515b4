/*
 * Both builders run the lambda on a fresh collection, pass the result to replaceElements and
 * return the same Form for chaining.
 */
package com.brarato.ext

import com.brarato.form.helper.Form
import com.brarato.form.model.Element

fun Form.create(init: ArrayList<Element<*>>.() -> Unit): Form {
  val list = arrayListOf<Element<*>>()
  list.init()
  this.replaceElements(list)
  return this
}

fun Form.build(init: ElementBuilder<Element<*>>.() -> Unit): Form {
  val builder = ElementBuilder<Element<*>>()
  builder.init()
  this.replaceElements(builder.build())
  return this
}

/**
 * The safe cast returns null for a null or non-E lookup result.
 */
inline operator fun <reified E : Element<*>> Form.get(tag: String): E? {
  return this.getElementByTag(tag) as? E
}
