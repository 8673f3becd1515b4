/*
 * Builds the date-picker form element for the actual rent-end date. Both date strings are parsed
 * as yyyy-MM-dd, and the rent start becomes the earliest selectable date.
 */
package com.brarato.ui.form.customElement

import com.brarato.ext.toDate
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import java.util.Date

class CustomerDatePickerElement {
    companion object {
        private const val ELEMENT_RENT_END = "rentEnd"
        /**
         * A null rentStart or rentEnd skips parsing, so null is passed on to setMiniDate or
         * setValue.
         */
        fun createRentEnd(rentStart: String?, rentEnd: String?): Element<Date> {
            val minDate = rentStart?.toDate("yyyy-MM-dd")
            val value = rentEnd?.toDate("yyyy-MM-dd")
            return DatePickerElement
                .createInstance(ELEMENT_RENT_END)
                .setMiniDate(minDate)
                .setValue(value)
                .setTitle("实际退租时间")
        }
    }
}
