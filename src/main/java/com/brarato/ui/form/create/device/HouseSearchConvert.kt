/*
 * Turns a search string into a house-search request for a form: apply builds HouseService from the
 * shared BaseHttpMethod and calls search with null first and the text second.
 */
package com.brarato.ui.form.create.device

import com.brarato.form.model.helpers.Convert
import com.brarato.modules.house.service.api.HouseService
import com.brarato.service.entity.CommonResponse
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.service.model.BaseHttpMethod

import io.reactivex.Observable

object HouseSearchConvert : Convert<String, Observable<CommonResponse<SearchHouseResponse>>> {
    override fun apply(t: String): Observable<CommonResponse<SearchHouseResponse>> {
        return BaseHttpMethod.getInstance().create(HouseService::class.java)
            .search(null, t)
    }
}
