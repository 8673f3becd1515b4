/*
 * Holds one meter's record data, mostly fixed at construction, with var fields such as scale,
 * inputScale, scaleForLastRecord and isCuChanged open to later edits. It is Serializable and
 * Cloneable, so a copy can take edits apart from the original.
 */
package com.brarato.service.entity.response

import java.io.Serializable

data class MeterRecorderInfoResponse(
    val id: Int,
    val costTypeId: Int,
    val companyId: Int,
    val houseId: Int,
    val roomId: Int,
    val estateId: Int,
    val buildingId: Int,
    val bizType: Int,
    val commonType: Int,
    val type: Int,
    val unit: String,
    val currentScale: Any,
    val status: Int,
    val createUserId: Int,
    val prePayment: Int,
    val residual: Any,
    val preScale: Any?,
    val currScale: Any,
    val inteligentFlag: Int,
    val lastClearTime: Any,
    val createTime: Long,
    val unitPrice: Float,
    val preContractId: Int?,
    val costHouseId: Int,
    val estateName: String,
    val building: String,
    val cell: String,
    val room: String,
    val serialNum: String,
    val typeName: String,
    val payment: Any,
    val distStatus: Int,
    val parentId: Int,
    var currDate: String?,
    var scale: Float? = null,
    val scaleDiff: Float,
    val costDetail: Any,
    val address2: String,
    var scaleForLastRecord: Float?,
    val addressFull: String,
    val address1: String,
    var contractId: Int = 0,
    var inputScale: Float?,
    var isCuChanged: Boolean = false
) : Serializable, Cloneable {

    /**
     * Object.clone copies fields one by one, so the copy shares the same Any and String objects,
     * and only reassigning its var fields leaves the original untouched.
     */
    public override fun clone(): MeterRecorderInfoResponse {
        try {
            return super.clone() as MeterRecorderInfoResponse
        } catch (e: CloneNotSupportedException) {
            // Cannot occur while the class implements Cloneable, and wrapping it unchecked spares
            // callers a try block.
            throw RuntimeException(e)
        }
    }
}
