/*
 * Retrofit endpoints returning RxJava Observables. houseShareInfo receives ShareModel's
 * publishType as channelType, and houseImages returns a list of image entries for the room.
 */
package com.brarato.modules.house.share.service.api

import com.brarato.modules.house.share.service.entity.HouseImagesResponse
import com.brarato.modules.house.share.service.entity.HouseShareInfoResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface HouseShareApi {

    @GET("house-share-info")
    fun houseShareInfo(@Query("houseId") houseId: Int, @Query("roomId") roomId: Int, @Query("channelType") channelType: Int): Observable<HouseShareInfoResponse>

    @GET("houses/house-images")
    fun houseImages(@Query("bizType") bizType: Int, @Query("houseId") houseId: Int, @Query("roomId") roomId: Int): Observable<List<HouseImagesResponse>>
}
