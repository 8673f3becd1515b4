/*
 * Declares the Retrofit endpoints for smart devices, relative to the base URL of whatever Retrofit
 * instance creates it. Each method returns an RxJava Observable, so no request is sent until
 * something subscribes. The calls fall into groups: device type and filter lists, lock
 * authorization management, list, status, summary, recharge, recharge records and switching for
 * cold water, hot water and electricity meters, and lock status and remote opening. Path
 * placeholders are filled from the annotated id arguments, @QueryMap entries become query
 * parameters and @Body maps are serialized by the instance's converter.
 */
package com.brarato.modules.device.service.api;

import com.brarato.modules.meter.service.entity.DeviceListResponse;
import com.brarato.modules.device.service.entity.response.DeviceLockAuthResponse;
import com.brarato.modules.device.service.entity.response.DeviceLockStatusResponse;
import com.brarato.modules.device.service.entity.response.DeviceReloadResponse;
import com.brarato.modules.device.service.entity.response.DeviceTypeCountResponse;
import com.brarato.service.entity.CommonResponse;
import com.brarato.service.entity.response.HouseCountResponse;
import com.brarato.service.entity.response.LockAuthTypeResponse;
import com.brarato.service.entity.response.MeterConvergeInfoResponse;
import com.brarato.service.entity.response.RechargeRecorder;
import com.brarato.service.entity.response.RechargeResponse;
import com.brarato.service.entity.response.SlideContentResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface DeviceService {
    /**
     * Takes no arguments, so the server decides the full set of device types returned.
     */
    @GET("inteligent/device-type")
    Observable<DeviceTypeCountResponse> getDeviceType();

    /**
     * Both ints are sent as query parameters, so the same endpoint serves different device types
     * and business kinds.
     */
    @GET("inteligent/estates")
    Observable<SlideContentResponse> getEstates(@Query("deviceTypeId") int deviceTypeId,@Query("bizType") int bizType);//获取小区名字

    @GET("inteligent/house-types")
    Observable<HouseCountResponse> geHouseType(@Query("deviceTypeId") int deviceTypeId);//获取房屋类型

    /**
     * Returns every authorization on one lock, with {id} replaced by the lock id.
     */
    @GET("inteligent/locks/{id}/auth-list")
    Observable<DeviceLockAuthResponse> getLockAuthorize(@Path("id") long id);

    /**
     * Freeze and unfreeze are bodyless PUTs addressed by lock id and authorization id; the Object
     * result means the body is not mapped to a model.
     */
    @PUT("inteligent/locks/{lockId}/auth/{id}/frozen")
    Observable<Object> frozenLock(@Path("lockId") long lockId,@Path("id") long id);//冻结

    @PUT("inteligent/locks/{lockId}/auth/{id}/unfrozen")
    Observable<Object> unFrozenLock(@Path("lockId") long lockId,@Path("id") long id);//解冻

    @DELETE("inteligent/locks/{lockId}/auth/{id}")
    Observable<Object> deleteLockAuth(@Path("lockId") long lockId, @Path("id") long id);

    /**
     * The map is serialized as the request body; the raw ResponseBody is handed back for the
     * caller to read.
     */
    @POST("inteligent/locks/{lockId}/auth")
    Observable<ResponseBody> addLockAuth(@Path("lockId") long lockId, @Body Map<String, Object> params);

    /**
     * Same path as deleteLockAuth but a PUT with a body, so it replaces fields of an existing
     * authorization.
     */
    @PUT("inteligent/locks/{lockId}/auth/{id}")
    Observable<ResponseBody> updateAuthLock(@Path("lockId") long lockId,@Path("id") long id, @Body Map<String, Object> params);

    /**
     * Each map entry becomes one query parameter, letting callers pass filter and paging values
     * without changing this signature.
     */
    @GET("inteligent/water-meters")
    Observable<DeviceListResponse> getWaterMeters(@QueryMap Map<String,Object> params);

    @GET("inteligent/water-meters/{id}")
    Observable<DeviceReloadResponse> getWaterStatus(@Path("id")long id);

    /**
     * Reads summary data for a cold water meter; hotWaterMeterInfo below hits the hot-water path
     * with the same response type.
     */
    @GET("inteligent/water-meters/{watermeterId}/converge-info")
    Observable<MeterConvergeInfoResponse> codeWaterMeterInfo(@Path("watermeterId") long watermeterId);

    @GET("inteligent/hot-water-meters/{watermeterId}/converge-info")
    Observable<MeterConvergeInfoResponse> hotWaterMeterInfo(@Path("watermeterId") long watermeterId);

    /**
     * Recharge posts the amount and related fields as a map body; the hot water and electricity
     * recharge methods follow the same shape.
     */
    @POST("inteligent/water-meters/{watermeterId}/charge")
    Observable<RechargeResponse> coldWaterRecharge(@Path("watermeterId") long watermeterId, @Body Map<String, Object> params);

    /**
     * Records come wrapped in CommonResponse; the map supplies the query parameters for the record
     * request.
     */
    @GET("inteligent/water-meters/{watermeterId}/charge-record")
    Observable<CommonResponse<RechargeRecorder>> coldWaterRecorder(@Path("watermeterId") long watermeterId, @QueryMap Map<String, Object> params);

    @GET("inteligent/hot-water-meters/{watermeterId}/charge-record")
    Observable<CommonResponse<RechargeRecorder>> hotWaterRecorder(@Path("watermeterId") long watermeterId, @QueryMap Map<String, Object> params);

    @POST("inteligent/hot-water-meters/{watermeterId}/charge")
    Observable<RechargeResponse> hotWaterRecharge(@Path("watermeterId") long watermeterId, @Body Map<String, Object> params);

    @GET("inteligent/hot-water-meters")
    Observable<DeviceListResponse> getWaterHotMeters(@QueryMap Map<String,Object> params);

    @GET("inteligent/hot-water-meters/{id}")
    Observable<DeviceReloadResponse> getHotWaterStatus(@Path("id") long id);

    @GET("inteligent/locks")
    Observable<DeviceListResponse> getLocks(@QueryMap Map<String,Object> params);

    @GET("inteligent/locks/{id}")
    Observable<DeviceLockStatusResponse> getLockStatus(@Path("id")long id);

    /**
     * Remote opening is a bodyless PUT on one lock id.
     */
    @PUT("inteligent/locks/{id}/remote-open")
    Observable<Object> lockRemoteOpen(@Path("id")long id);

    /**
     * The Java parameter is named id but binds to the {lockId} placeholder.
     */
    @GET("inteligent/locks/{lockId}/auth-type")
    Observable<LockAuthTypeResponse> lockAuthType(@Path("lockId")long id);

    @GET("inteligent/ele-meters")
    Observable<DeviceListResponse> getEleMeters(@QueryMap Map<String,Object> params);

    @GET("inteligent/ele-meters/{id}")
    Observable<DeviceReloadResponse> getEleStatus(@Path("id")long id);

    @GET("inteligent/ele-meters/{elemeterId}/converge-info")
    Observable<MeterConvergeInfoResponse> eleMeterInfo(@Path("elemeterId") long elemeterId);

    @POST("inteligent/ele-meters/{elemeterId}/charge")
    Observable<RechargeResponse> electricRecharge(@Path("elemeterId") long elemeterId, @Body Map<String, Object> params);

    @GET("inteligent/ele-meters/{elemeterId}/charge-record")
    Observable<CommonResponse<RechargeRecorder>> electricRecorder(@Path("elemeterId") long elemeterId, @QueryMap Map<String, Object> params);

    /**
     * Switching is a bodyless PUT per meter, and the same on and off pair is repeated for water
     * and hot water meters below.
     */
    @PUT("inteligent/ele-meters/{id}/switch-on")
    Observable<Object> eleSwitchOn(@Path("id")long id);

    @PUT("inteligent/ele-meters/{id}/switch-off")
    Observable<Object> eleSwitchOff(@Path("id")long id);

    @PUT("inteligent/water-meters/{id}/switch-off")
    Observable<Object> waterSwitchOff(@Path("id")long id);

    @PUT("inteligent/water-meters/{id}/switch-on")
    Observable<Object> waterSwitchOn(@Path("id")long id);

    @PUT("inteligent/hot-water-meters/{id}/switch-off")
    Observable<Object> hotWaterSwitchOff(@Path("id")long id);

    @PUT("inteligent/hot-water-meters/{id}/switch-on")
    Observable<Object> hotWaterSwitchOn(@Path("id")long id);


}
