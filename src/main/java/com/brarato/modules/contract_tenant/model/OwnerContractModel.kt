package com.brarato.modules.contract_tenant.model

import com.brarato.net.Net
import com.brarato.form.utils.DateUtils
import com.brarato.modules.contract_tenant.api.ContractApi
import java.util.Calendar

/**
 * Fetches blocked date ranges for a contract and turns them into one flat Calendar array.
 */
class OwnerContractModel {
    suspend fun getDisableDates(contractId: Int, bizType: Int, houseId: Int, buildingId: Int): Array<Calendar> {
        val params = hashMapOf(
            "bizType" to bizType,
            "billType" to 5,
            "contractId" to contractId
        )
        // bizType 3 queries by building; any other bizType queries by house.
        val id = if (bizType == 3) {
            buildingId
        } else {
            houseId
        }
        val response = Net.jsonRetrofit.create(ContractApi::class.java).shieldDates(id, params)
        // Null data gives an empty array. Each range is expanded to calendars, and the results are
        // joined in order.
        return response.data?.flatMap {
            DateUtils.dateRangeToCalendars(it.startDate, it.endDate)
        }?.toTypedArray() ?: arrayOf()
    }
}
