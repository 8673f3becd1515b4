package com.brarato.filter.models

/**
 * One row of a filter list: the option and whether it is checked. A row without data stands for
 * "all" (不限).
 */
class ListEntity<T>(var isChecked: Boolean = false, var data: T? = null) {
    constructor(data: T?) : this(false, data)
}
