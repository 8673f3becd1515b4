/*
 * Holds one billing cycle as a selectable item and builds a short summary text from a list of
 * cycles.
 */
package com.brarato.modules.billcenter.service.entity.response

import com.brarato.form.model.helpers.CheckModule

/**
 * isChooese backs the CheckModule checked state. As a constructor property of a data class, it
 * takes part in equals and hashCode, so toggling it changes equality.
 */
data class BillCycleResponse(
    private val billCycle: String,
    private val payNum: Int,
    val paymentId: Int,
    private var isChooese: Boolean
) : CheckModule {
    override fun setChecked(isChecked: Boolean) {
        isChooese = isChecked
    }

    override fun getID(): Int  = paymentId

    override fun getDescribe(): String  = billCycle

    override fun isChecked(): Boolean = isChooese

    /**
     * Reads only the argument, never this instance, and a null or empty list gives an empty
     * string.
     */
    fun format(billCycleResponse: List<BillCycleResponse>?): String {
        val builder = StringBuilder()
        billCycleResponse?.run {
            val len = if (size > 3) 3 else size
            for (i in 0 until len) {
                builder.append(billCycleResponse.get(i).billCycle)
                if (i != len - 1) {
                    builder.append(",")
                }

            }
            // At most three cycles are joined. For example, five cycles A to E give "A,B,C...共5个",
            // while three give "A,B,C".
            if (billCycleResponse.size > 3) {
                builder.append("...").append("共").append(billCycleResponse.size).append("个")
            }
        }
        return builder.toString()
    }
}
