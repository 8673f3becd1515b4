/*
 * Retrofit service for move-out approvals: list requests, fetch one request's detail, and submit
 * an approval decision with PUT. The three calls use different response shapes, so callers must
 * read each one differently. The approval result comes back as a raw ResponseBody for the caller
 * to parse.
 */
package com.brarato.modules.approval.service.api

import com.brarato.modules.approval.service.entity.response.SettleApproveDetailResponse
import com.brarato.modules.approval.service.entity.response.SettleApproveListResponse
import com.brarato.service.entity.response.CommonResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface SettleApproveApi {
    /**
     * 获取退租申请列表
     */
    @GET("contracts/unrent/list")
    fun getUnRentApproveList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<CommonResponse<SettleApproveListResponse>>

    /**
     * 获取退租申请详情
     * @param id unrentId
     */
    @GET("contracts/unrent/{id}")
    fun getUnRentApproveDetail(@Path("id") id: Int): Observable<SettleApproveDetailResponse>

    /**
     * 退租审批
     */
    @PUT("contracts/unrent-approval")
    fun unRentApprove(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseBody>

}
