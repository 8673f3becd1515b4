/*
 * A city's id and name, compared by value and Java-Serializable.
 */
package com.brarato.ui.form.model

import java.io.Serializable

data class CityBean(var id: Int, var name: String) : Serializable
