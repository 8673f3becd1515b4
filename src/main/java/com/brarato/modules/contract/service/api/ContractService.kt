/*
 * Declares the contract module's HTTP endpoints for Retrofit, which builds the implementation from
 * these annotations. The Observable calls are RxJava streams that send their request only once
 * subscribed. The suspend calls run when invoked from a coroutine and throw on a failed response
 * instead of emitting an error. Form-encoded posts send each map entry as a separate field, while
 * the @Body posts hand the whole map to the configured converter. Path ids are Ints substituted
 * straight into the URL.
 */
package com.brarato.modules.contract.service.api

import com.google.gson.JsonObject
import com.brarato.modules.billcenter.service.entity.response.Bill
import com.brarato.modules.contract.service.entity.response.BookResponse
import com.brarato.modules.contract.service.entity.response.ContractInfoResponse
import com.brarato.modules.contract.service.entity.response.ContractPersonResponse
import com.brarato.modules.contract.service.entity.response.IntegratedContractResponse
import com.brarato.modules.contract.service.entity.response.KVResponse
import com.brarato.modules.contract.service.entity.response.PaymentGroupResponse
import com.brarato.modules.contract.service.entity.response.RefundResponse
import com.brarato.modules.contract.service.entity.response.RenewalContractResponse
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.Image
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ContractService {

    @GET("contracts/{id}")
    fun contractInfo(@Path("id") id: Int): Observable<ContractInfoResponse>

    @GET("contracts")
    fun getContracts(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): Observable<com.brarato.service.entity.CommonResponse<ContractInfoResponse>>

    @GET("contract/list")
    fun getContractContentData(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<com.brarato.modules.contract.service.entity.response.ContractContentResponse>

    @DELETE("contracts/{id}")
    fun deleteContract(@Path("id") id: Int): Observable<com.brarato.service.entity.response.EmptyResponse>

    @GET("contracts/{id}/person")
    fun contractPerson(@Path("id") id: Int): Observable<ContractPersonResponse>

    @GET("contracts/{id}/refund-deposit")
    fun refund(@Path("id") id: Int): Observable<RefundResponse>

    @GET("contract_images")
    fun contractImages(
            @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): Observable<CommonResponse<Image>>

    /**
     * @param id integrated contract id.
     */
    @GET("integrated-contracts/{id}")
    fun integratedContract(@Path("id") id: Int): Observable<IntegratedContractResponse>

    @FormUrlEncoded
    @POST("contracts/preview-online-apply")
    fun previewContract(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Observable<KVResponse>

    @FormUrlEncoded
    @POST("contracts/revoke")
    fun revoke(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Observable<Any>

    @FormUrlEncoded
    @POST("contracts/show-payment-group")
    fun paymentGroup(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Observable<List<PaymentGroupResponse>>


    /**
     * This is a suspend call, so the parsed BookResponse is returned directly and any HTTP error
     * is thrown to the calling coroutine.
     */
    @FormUrlEncoded
    @POST("contracts/quick_save")
    suspend fun book(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): BookResponse

    /*---------------------------- Bill ----------------------------*/

    @GET("payments")
    fun billList(
            @Query("contractId") contractId: Int,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int,
            @Query("status") status: Int,
    ): Observable<CommonResponse<Bill>>


    /**
     * The map is serialized by the converter as the request body rather than as form fields. The
     * raw ResponseBody comes back unparsed, and the caller must read and close it.
     */
    @POST("contracts/{id}/bolt")
    suspend fun bolt(
            @Path("id") id: Int,
            @Body params: Map<String, @JvmSuppressWildcards Any>
    ): ResponseBody

    /**
     * The contract id goes into the path, while the map entries are sent as form fields.
     */
    @FormUrlEncoded
    @POST("contracts/{id}/renew")
    suspend fun renewal(
            @Path("id") id: Int,
            @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): RenewalContractResponse

    /**
     * Follows the same pattern as bolt: a converted map body goes out and a raw, unparsed body
     * comes back.
     */
    @POST("modify-images/{contractId}")
    suspend fun modifyImages(
            @Path("contractId") contractId: Int,
            @Body params: Map<String, @JvmSuppressWildcards Any>
    ): ResponseBody

    /**
     * Returning a Gson JsonObject leaves the body as a tree, so the caller reads fields by name
     * instead of getting a typed model.
     */
    @GET("contract/info/{id}")
    suspend fun contractDetail(@Path("id") id: Int): JsonObject

    /**
     * The type is sent as a query parameter, and the reply is returned as an untyped Gson
     * JsonObject.
     */
    @GET("fl/contract/check-fl-binding")
    suspend fun checkMiniSupport(@Query("type") type: Int): JsonObject

}
