/*
 * Retrofit declarations of three GET endpoints, each returned as an RxJava Observable. The estates
 * call filters by a bizType query parameter, while the dashboard and houses calls take their query
 * parameters from a map the caller builds. Only the houses response is not wrapped in
 * CommonResponse.
 */
package com.brarato.service.api;

import com.brarato.service.entity.response.CommonResponse;
import com.brarato.service.entity.response.HouseContentResponse;
import com.brarato.service.entity.response.NoticeResponse;
import com.brarato.service.entity.response.SlideContentResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ContentService {

    @GET("users/estates")
    Observable<CommonResponse<SlideContentResponse>> getHouseEstates(@Query("bizType") String bizType);

    @GET("dashboards")
    Observable<CommonResponse<NoticeResponse>> getNoticeContentData(@QueryMap Map<String, Object> options);

    @GET("users/houses")
    Observable<HouseContentResponse> getHouseContentData(@QueryMap Map<String, Object> options);

}
