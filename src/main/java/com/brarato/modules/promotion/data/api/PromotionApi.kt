package com.brarato.modules.promotion.data.api

import com.brarato.modules.house.service.entity.response.HouseItemRep
import com.brarato.modules.promotion.data.response.ActivityDetailResponse
import com.brarato.modules.promotion.data.response.DiscountResponse
import com.brarato.modules.promotion.data.response.PromotionCommon
import com.brarato.modules.promotion.data.response.ShareStoreResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 营销推广接口
 */
interface PromotionApi {

    /**
     * 获取房源列表
     */
    @GET("idleFishVacancyHouseSearch")
    fun getIdleFishVacancyHouseList(@QueryMap map: MutableMap<String, Any>): Observable<PromotionCommon<HouseItemRep>>

    /**
     * 批量发单
     */
    @POST("manage/batch-update")
    fun batchUpdate(@Body map: MutableMap<String, Any>): Observable<Any>

    /**
     * 获取活动折扣信息
     */
    @GET("manage/activity-discounts")
    fun getPromotionActivityDiscounts(): Observable<ArrayList<DiscountResponse>>

    /**
     * 获取活动详情
     */
    @GET("manage/activity-detail")
    fun getPromotionDetail(): Observable<ActivityDetailResponse>

    /**
     * 获取店铺分享的相关信息
     */
    @GET("store-share-info")
    suspend fun shareStoreInfo(@QueryMap map: MutableMap<String, Any>): ShareStoreResponse
}
