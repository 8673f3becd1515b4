/*
 * Pairs a month's number and label with a selection flag that starts false.
 */
package com.brarato.form.model.helpers

import kotlin.Pair

class MonthItem(val month: Pair<Int, String>) {
    var isSelected: Boolean = false
}
