/*
 * Suspending Retrofit calls that fetch image lists for a house or a room by its id.
 */
package com.brarato.service.api

import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.ImageUrlResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface HouseImageApi {
    /**
     * Only house images with bizStatus 1 are requested, while the room call sends no such filter.
     */
    @GET("houses/{houseId}/images?bizStatus=1")
    suspend fun getHouseImages(@Path("houseId") houseId: Int): CommonResponse<ImageUrlResponse>

    @GET("rooms/{roomId}/images")
    suspend fun getRoomImages(@Path("roomId") roomId: Int): CommonResponse<ImageUrlResponse>
}
