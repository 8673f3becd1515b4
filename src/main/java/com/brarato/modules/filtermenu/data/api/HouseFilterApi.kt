/*
 * Declares the Retrofit endpoints for the filter menu, each returning an RxJava Observable: the
 * city and area list for a business type, the house styles of one building, and a building's
 * floors wrapped in CommonResponse. The allCityFlag query defaults to 0, the current city, so
 * callers pass 1 only to ask for all cities.
 */
package com.brarato.modules.filtermenu.data.api

import com.brarato.modules.filtermenu.data.bean.CityArea
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.FilterHouseFloor
import com.brarato.service.entity.response.FilterHouseType

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation, and each path resolves against the base URL of the Retrofit
 * instance that creates it.
 */
interface HouseFilterApi {

    /**
     * 城市区域
     */
    @GET("users/position/list_position_by_apt")
    fun getListPositionByApt(
        @Query("houseBizType") bizType: Int?,
        @Query("allCityFlag") allCityFlag: Int = 0//0->当前城市； 1->全部城市
    ): Observable<List<CityArea>>


    /**
     * 楼栋户型
     */
    @GET("buildings/{buildingId}/house_style")
    fun getBuildingHouseStyle(
        @Path("buildingId") buildingId: Int
    ): Observable<List<FilterHouseType>>

    /**
     * 楼栋楼层
     */
    @GET("floors")
    fun getFloors(
        @Query("buildingId") buildingId: Int
    ): Observable<CommonResponse<FilterHouseFloor>>


}
