/*
 * Holds one account entry in three shapes: a form map from toFormValue, fields read back from a
 * form map by formValueToAccountItem, and a Server copy from toServer whose toServerValue map
 * carries the type's ID and dates as formatted strings. Every map leaves out null fields, while
 * hasPay is always written.
 */
package com.brarato.ui.fragment.account.bean

import com.brarato.ext.format
import com.brarato.ext.toDate
import com.brarato.form.model.helpers.DoubleDate
import com.brarato.service.entity.litepal.IdentifiableModel

import java.io.Serializable

class AccountItem : Serializable {

    var type: IdentifiableModel? = null

    /**
     * Defaults to 1 and is never null, so both maps always include it.
     */
    var hasPay: Int = 1
    private var unitFee: Float? = null
    var amount: Float? = null
    var rentDate: DoubleDate? = null
    var description: String? = null


    fun toFormValue(): java.util.HashMap<String, Any> {
        val map = java.util.HashMap<String, Any>()
        type?.let { map["typeId"] = it }
        map["hasPay"] = hasPay
        unitFee?.let { map["unitFee"] = it }
        amount?.let { map["amount"] = it }
        rentDate?.let { map["RENT"] = it }
        description?.let { map["description"] = it }

        return map
    }

    fun formValueToAccountItem(formValue: Map<String, Any>) {
        // Each present key is cast to the expected type, and a value of another type throws
        // ClassCastException; absent keys leave the field as it was.
        formValue["typeId"]?.let { type = it as IdentifiableModel }
        formValue["hasPay"]?.let { hasPay = it as Int }
        formValue["unitFee"]?.let { unitFee = it as Float }
        formValue["amount"]?.let { amount = it as Float }
        // rentDate is replaced with a new DoubleDate on every call, so earlier dates are dropped
        // even when the map has no rent keys.
        rentDate = DoubleDate()
        formValue["rentStart"]?.let { rentDate?.startDate = (it as String).toDate() }
        formValue["rentEnd"]?.let { rentDate?.endDate = (it as String).toDate() }
        formValue["description"]?.let { description = it as String }
    }

    fun toServer(): Server {
        // A missing rentDate, start or end leaves the matching string null, which keeps it out of
        // the server map.
        val start = rentDate?.startDate?.format()
        val end = rentDate?.endDate?.format()
        return Server(
            type?.getID(),
            hasPay,
            unitFee,
            amount,
            start,
            end,
            description
        )
    }

    class Server(
        var typeId: Int?,
        var hasPay: Int,
        private var unitFee: Float?,
        var amount: Float?,
        var rentStart: String?,
        var rentEnd: String?,
        var description: String?
    ) {

        fun toServerValue(): Map<String, Any> {
            val map = java.util.HashMap<String, Any>()
            typeId?.let { map["typeId"] = it }
            map["hasPay"] = hasPay
            unitFee?.let { map["unitFee"] = it }
            amount?.let { map["amount"] = it }
            rentStart?.let { map["rentStart"] = it }
            rentEnd?.let { map["rentEnd"] = it }
            description?.let { map["description"] = it }

            return map
        }
    }
}
