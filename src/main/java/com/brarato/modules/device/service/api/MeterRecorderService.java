/*
 * Retrofit endpoints for meter reading records: listing active cost types, posting a batch of
 * readings, querying recorded readings with arbitrary query parameters, and posting a change to a
 * cost record. Each call is an Observable that sends nothing until subscribed.
 */
package com.brarato.modules.device.service.api;

import com.brarato.service.entity.CommonResponse;
import com.brarato.service.entity.response.EmptyResponse;
import com.brarato.service.entity.response.MeterRecorderInfoResponse;
import com.brarato.service.entity.response.MeterRecorderResponse;
import com.brarato.service.entity.response.MeterTypeResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 读表记录
 */

public interface MeterRecorderService {
    /**
     * The status=1 filter is fixed in the path, so callers cannot ask for other statuses through
     * this method.
     */
    @GET("cost_types?status=1")
    Observable<CommonResponse<MeterTypeResponse>> getMeterType();

    /**
     * The whole batch goes in one map body, serialized by the Retrofit converter.
     */
    @POST("cost_records/batch")
    Observable<MeterRecorderResponse> meterRecorder(@Body Map<String, Object> params);

    @GET("costrecords")
    Observable<CommonResponse<MeterRecorderInfoResponse>> meterRecorderInfo(@QueryMap Map<String, Object> params);

    @POST("cost_records/change-cost")
    Observable<EmptyResponse> changeMeter(@Body Map<String, Object> params);

}
