/*
 * Describes the tenant-contract backend as a Retrofit interface in which every member is a suspend
 * function bound to one relative path, so callers run it inside a coroutine and get back the
 * decoded body or an exception. Flat-mate contracts are addressed by contractId under
 * fm-contracts. One POST creates a contract, and PUTs that send a JsonObject reset, renew, sign or
 * modify it, each returning ContractResponse. Bookings, room items, previews and lookups sit
 * beside them as independent calls that share no state.
 */
package com.brarato.modules.contract_tenant.api

import com.google.gson.JsonObject
import com.brarato.modules.contract.service.BindingMates
import com.brarato.modules.contract.service.entity.response.ShieldDatesResponse
import com.brarato.modules.contract_tenant.bean.BookingInfo
import com.brarato.modules.contract_tenant.bean.BookingSingResponse
import com.brarato.modules.contract_tenant.bean.CheckAuthResponse
import com.brarato.modules.contract_tenant.bean.CompanyAuthResponse
import com.brarato.modules.contract_tenant.bean.ContractInfo
import com.brarato.modules.contract_tenant.bean.ContractParam
import com.brarato.modules.contract_tenant.bean.ContractPreviewModel
import com.brarato.modules.contract_tenant.bean.ContractResponse
import com.brarato.modules.contract_tenant.bean.FishCnt
import com.brarato.modules.contract_tenant.bean.FlatmateResponse
import com.brarato.modules.contract_tenant.bean.HtmlResponse
import com.brarato.modules.contract_tenant.bean.ItemModel
import com.brarato.modules.contract_tenant.bean.PreviewPaymentResponse
import com.brarato.modules.contract_tenant.bean.PriceResponse
import com.brarato.modules.contract_tenant.bean.Relation
import com.brarato.modules.delivery.bean.RoomItemResponse
import com.brarato.service.entity.response.ChannelResponse
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.CompanyInfoResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so they resolve against the base URL of whichever Retrofit instance
 * builds this interface.
 */
interface ContractApi {

    /**
     * JvmSuppressWildcards keeps the Java signature as Map<String, Object> rather than a wildcard
     * type, so Retrofit can pick a body converter. The reply comes back as a raw ResponseBody,
     * which the caller has to close.
     */
    @PUT("contracts/{contractId}/room-items")
    suspend fun putRoomItems(@Path("contractId") contractId: Int, @Body params: Map<String, @JvmSuppressWildcards Any>): ResponseBody

    @GET("contracts/{contractId}/room-items")
    suspend fun getRoomItems(@Path("contractId") contractId: Int): RoomItemResponse

    /**
     * Posts with no body and returns the reply unparsed, so any result fields have to be read from
     * the raw ResponseBody.
     */
    @POST("apply-idlefish-online-sign")
    suspend fun applyOnlineSign(): ResponseBody

    @GET("idlefish-online-sign-count")
    suspend fun getFishOrderCount(): FishCnt

    @GET("users/curr-company")
    suspend fun getCompanyInfo(): CompanyInfoResponse

    @GET("company-auth")
    suspend fun getCompanyAuthStatus(@Query("houseId") houseId: Int): CompanyAuthResponse

    @GET("rent-price")
    suspend fun getRentPrice(@Query("houseId") houseId: Int, @Query("roomId") roomId: Int): PriceResponse

    @GET("online-channels")
    suspend fun getOnlineChannels(@Query("houseId") houseId: Int, @Query("roomId") roomId: Int): CommonResponse<ChannelResponse>

    @GET("contact-relations")
    suspend fun getRelations(): Relation

    @GET("flatmate-info")
    suspend fun flatmateInfo(@Query("mobilePhone") mobilePhone: String): FlatmateResponse

    @GET("fm-contracts/{contractId}/check-mates")
    suspend fun checkMates(@Path("contractId") contractId: Int): List<BindingMates>

    @POST("fm-contracts/{contractId}/send-notice")
    suspend fun sendNotice(@Path("contractId") contractId: Int): ResponseBody

    /**
     * contractType defaults to 1 when a caller leaves it out, and it is still sent as a query
     * parameter, e.g. certificate-check?firstName=…&idNum=…&contractType=1.
     */
    @GET("certificate-check")
    suspend fun checkAuth(
        @Query("firstName") firstName: String,
        @Query("idNum") idNum: String,
        @Query("contractType") contractType: Int = 1
    ): CheckAuthResponse

    /**
     * Returns an untyped JsonObject, so the date difference has to be read by key at the call
     * site.
     */
    @GET("date-diff")
    suspend fun diffDate(@Query("startDate") startDate: String, @Query("endDate") endDate: String): JsonObject

    @GET("fm-contracts/{contractId}")
    suspend fun getContractInfo(@Path("contractId") contractId: Int): ContractParam

    @POST("fm-contracts")
    suspend fun newFmContract(@Body params: JsonObject): ContractResponse

    @PUT("fm-contracts/{contractId}/reset")
    suspend fun resetFmContract(@Path("contractId") contractId: Int, @Body params: JsonObject): ContractResponse

    @PUT("fm-contracts/{contractId}/renew")
    suspend fun renewFmContract(@Path("contractId") contractId: Int, @Body params: JsonObject): ContractResponse

    @PUT("fm-contracts/{contractId}/sign")
    suspend fun signContract(@Path("contractId") contractId: Int, @Body params: JsonObject): ContractResponse

    @PUT("fm-contracts/{contractId}/modify")
    suspend fun modifyContract(@Path("contractId") contractId: Int, @Body params: JsonObject): ContractResponse

    @GET("bookings/{bookingId}")
    suspend fun getBookingInfo(@Path("bookingId") bookingId: Int): BookingInfo

    @GET("bookings/terms")
    suspend fun bookTerm(): JsonObject

    /**
     * Unlike the other contract writes, the body is a typed ContractParam, the same type
     * getContractInfo returns, and the reply stays raw.
     */
    @POST("bookings")
    suspend fun reserveContract(@Body params: ContractParam): ResponseBody

    @POST("bookings/sign")
    suspend fun signFromYFX(@Body params: JsonObject): BookingSingResponse

    @POST("fm-contracts/preview-payments")
    suspend fun getPaymentList(@Body contract: ContractInfo): PreviewPaymentResponse

    /**
     * Map values may be null here, unlike putRoomItems and shieldDates, whose maps accept only
     * non-null values.
     */
    @POST("fm-contracts/preview-templates")
    suspend fun previewModelList(@Body params: Map<String, @JvmSuppressWildcards Any?>): List<ContractPreviewModel>

    @POST("fm-contracts/preview-html")
    suspend fun previewContract(@Body params: JsonObject): HtmlResponse

    @GET("room-items-models")
    suspend fun getItemsModels(
        @Query("bizType") bizType: Int,
        @Query("houseId") houseId: Int,
        @Query("roomId") roomId: Int
    ): CommonResponse<ItemModel>

    /**
     * Posts to a path keyed by id with a map body and gets back ShieldDatesResponse items wrapped
     * in CommonResponse.
     */
    @POST("shield-dates/{id}")
    suspend fun shieldDates(@Path("id") id: Int, @Body params: Map<String, @JvmSuppressWildcards Any>): CommonResponse<ShieldDatesResponse>
}
