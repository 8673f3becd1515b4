package com.brarato.modules.promotion.data.api

import com.brarato.modules.promotion.data.response.FlavorStateRep
import com.brarato.modules.promotion.data.response.PromotionCommon
import com.brarato.modules.promotion.data.response.PromotionCountRep
import com.brarato.modules.promotion.data.response.PromotionOnlineOfflineRep
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 58 安居客 58到家上下架接口
 */
interface PromotionOnlineOfflineApi {

    // 获取各渠道的待发布，已发布，待完善数量
    @GET("house-states/house-promotions-count")
    fun getHousePromotionCount(@Query("channelId") channelId: Int): Observable<PromotionCountRep>

    // 获取58 安居客 房源推广列表
    @GET("house-promotion-list")
    fun getHouseList(@QueryMap map: MutableMap<String, Any>): Observable<PromotionCommon<PromotionOnlineOfflineRep>>

    // 获取58 安居客 房源推广免费按钮状态
    @GET("users/wuba-account")
    fun getProductFlavors(@Query("status") status: Int): Observable<ArrayList<FlavorStateRep>>

    // 批量设置房源发单
    @POST("house-commission/set-by-condition")
    fun setCommissionByCondition(@Body data: MutableMap<String, Any>): Observable<ResponseBody>

    // 设置房源佣金
    @POST("set-house-commission")
    fun setCommission(@Body data: MutableMap<String, Any>): Observable<ResponseBody>

    // 批量下架房源
    @POST("house-states/batch-update")
    fun batchUpdate(@Body data: MutableMap<String, Any>): Observable<ResponseBody>
}
