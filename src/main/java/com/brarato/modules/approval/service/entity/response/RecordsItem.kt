/*
 * Bill record row whose constructor defaults fall back to empty strings, zero or null.
 */
package com.brarato.modules.approval.service.entity.response

data class RecordsItem(
    val conRentEnd: String = "",
    val rentEnd: String = "",
    val amount: Number = 0,
    val typeName: String = "",
    val hasPay: Int = 0,
    val rentStart: String = "",
    var relateId: Int? = null,
    var shareFlag: Int? = null
) {
    /**
     * Empty unless both dates are present; rentStart "A" and rentEnd "B" give "A 至 B".
     */
    val duration
        get() = if (rentStart.isEmpty() || rentEnd.isEmpty()) {
            ""
        } else {
            "$rentStart 至 $rentEnd"
        }
}
