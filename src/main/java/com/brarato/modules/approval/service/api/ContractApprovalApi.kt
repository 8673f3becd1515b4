/*
 * Retrofit endpoint declarations for contract reviews: a list query built from arbitrary
 * parameters, a batch review action sent as the request body, and the details of one precondition
 * approval. Each call returns an RxJava Observable, so a request is made only when it is
 * subscribed.
 */
package com.brarato.modules.approval.service.api

import com.brarato.modules.approval.service.entity.response.ApprovalInfoResponse
import com.brarato.modules.approval.service.entity.response.ContractApprovalResponse
import com.brarato.service.entity.CommonResponse

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ContractApprovalApi {

    @GET("contract-reviews")
    fun getContractApprovalList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>)
        : Observable<CommonResponse<ContractApprovalResponse>>

    /**
     * Returns the raw ResponseBody, so the caller parses the reply itself.
     */
    @PUT("contract-reviews/batch-action")
    fun approvalAction(@Body map:Map<String,@JvmSuppressWildcards Any>):Observable<ResponseBody>

    @GET("precondition-approval/{id}")
    fun approvalInfo(@Path("id") id:Int):Observable<ApprovalInfoResponse>

}
