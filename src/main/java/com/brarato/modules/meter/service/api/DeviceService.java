/*
 * Declares the Retrofit endpoints for smart devices, each returning an RxJava Observable that
 * performs the call when subscribed. Electric, cold-water and hot-water meters share one pattern
 * under their own path prefix: a converge-info summary, charging and charge records, current
 * state, a read-meter-deduction trigger and switching off and on. Locks have their own
 * authorisation and remote-open calls. Device type counts, estates and house types feed filtering,
 * and the list calls take their filters as a query map.
 */
package com.brarato.modules.meter.service.api;

import com.brarato.modules.meter.service.entity.DeviceListResponse;
import com.brarato.modules.meter.service.entity.DeviceLockAuthResponse;
import com.brarato.modules.meter.service.entity.DeviceLockStatusResponse;
import com.brarato.modules.meter.service.entity.DeviceReloadResponse;
import com.brarato.modules.meter.service.entity.DeviceTypeCountResponse;
import com.brarato.service.entity.response.BaseEntity;
import com.brarato.service.entity.response.CommonResponse;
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
     * 设备分类
     * @return
     */
    @GET("inteligent/device-type")
    Observable<BaseEntity<DeviceTypeCountResponse>> getDeviceType();

    /**
     * 筛选
     * @return
     */
    @GET("inteligent/estates")
    Observable<CommonResponse<SlideContentResponse>> getEstates(@Query("deviceTypeId") int deviceTypeId, @Query("bizType") int bizType);

    /**
     * 电表
     * @param map
     * @return
     */
    @GET("inteligent/ele-meters")
    Observable<DeviceListResponse> getEleMeters(@QueryMap Map<String, Object> map);

    /**
     * 冷水
     * @param map
     * @return
     */
    @GET("inteligent/water-meters")
    Observable<DeviceListResponse> getWaterMeters(@QueryMap Map<String, Object> map);

    /**
     * 热水
     * @param map
     * @return
     */
    @GET("inteligent/hot-water-meters")
    Observable<DeviceListResponse> getWaterHotMeters(@QueryMap Map<String, Object> map);

    /**
     * 门锁
     * @param map
     * @return
     */
    @GET("inteligent/locks")
    Observable<DeviceListResponse> getLocks(@QueryMap Map<String, Object> map);

    /**
     * 设备房型
     * @param deviceType
     * @return
     */
    @GET("inteligent/house-types")
    Observable<HouseCountResponse> geHouseType(@Query("deviceTypeId") int deviceType);

    /**
     * 电表详情信息
     * @param id
     * @return
     */
    @GET("inteligent/ele-meters/{elemeterId}/converge-info")
    Observable<MeterConvergeInfoResponse> eleMeterInfo(@Path("elemeterId") long id);

    /**
     * 取消授权验证类型
     * @param lockId
     * @return
     */
    @GET("inteligent/locks/{lockId}/auth-type")
    Observable<LockAuthTypeResponse> lockAuthType(@Path("lockId") long lockId);

    /**
     * 取消授权
     * @param lockId
     * @param id
     * @param map
     * @return
     */
    @PUT("inteligent/locks/{lockId}/auth/{id}")
    Observable<ResponseBody> updateAuthLock(@Path("lockId") long lockId, @Path("id") long id,  @Body Map<String,Object> map);


    /**
     * 冷水表详情信息
     * @param id
     * @return
     */
    @GET("inteligent/water-meters/{watermeterId}/converge-info")
    Observable<MeterConvergeInfoResponse> codeWaterMeterInfo(@Path("watermeterId") long id);


    /**
     * 冷水充值
     * @param id
     * @param map
     * @return
     */
    @POST("inteligent/water-meters/{watermeterId}/charge")
    Observable<RechargeResponse> coldWaterRecharge(@Path("watermeterId") long id, @Body Map<String,Object> map);

    /**
     * 冷水充值记录
     * @param id
     * @param map
     * @return
     */
    @GET("inteligent/water-meters/{watermeterId}/charge-record")
    Observable<CommonResponse<RechargeRecorder>> coldWaterRecorder(@Path("watermeterId") long id,@QueryMap Map<String,Object> map);

    /**
     * 热水表详情信息
     * @param id
     * @return
     */
    @GET("inteligent/hot-water-meters/{watermeterId}/converge-info")
    Observable<MeterConvergeInfoResponse> hotWaterMeterInfo(@Path("watermeterId") long id);

    /**
     * 热水充值记录
     * @param id
     * @param map
     * @return
     */
    @GET("inteligent/hot-water-meters/{watermeterId}/charge-record")
    Observable<CommonResponse<RechargeRecorder>> hotWaterRecorder(@Path("watermeterId") long id,@QueryMap Map<String,Object> map);

    /**
     * 热水充值
     * @param id
     * @param map
     * @return
     */
    @POST("inteligent/hot-water-meters/{watermeterId}/charge")
    Observable<RechargeResponse> hotWaterRecharge(@Path("watermeterId") long id, @Body Map<String,Object> map);

    /**
     * 电表充值
     * @param id
     * @param map
     * @return
     */
    @POST("inteligent/ele-meters/{elemeterId}/charge")
    Observable<RechargeResponse> electricRecharge(@Path("elemeterId") long id, @Body Map<String,Object> map);

    /**
     * 充值记录
     * @param id
     * @param map
     * @return
     */
    @GET("inteligent/ele-meters/{elemeterId}/charge-record")
    Observable<CommonResponse<RechargeRecorder>> electricRecorder(@Path("elemeterId") long id,@QueryMap Map<String,Object> map);

    /**
     * Fetches one electric meter's current state; the id is the same long meter id that the
     * converge-info, charge and charge-record calls put in their elemeterId placeholder.
     */
    @GET("inteligent/ele-meters/{id}")
    Observable<DeviceReloadResponse> getEleStatus(@Path("id") long id);

    /**
     * PUT with no body; the reply is kept as a raw ResponseBody so no converter maps it to a type,
     * and the caller reads and closes it itself.
     */
    @PUT("inteligent/ele-meters/{id}/read-meter-deduction")
    Observable<ResponseBody> readingElectric(@Path("id") long id);

    /**
     * Declared as Object, so whatever the converter makes of the reply is passed on untyped; the
     * same holds for every switch, remote-open, freeze, unfreeze and delete call here.
     */
    @PUT("inteligent/ele-meters/{id}/switch-off")
    Observable<Object> eleSwitchOff(@Path("id") long id);

    /**
     * Counterpart of eleSwitchOff on the same id; the two are separate body-less PUTs rather than
     * one call carrying a flag.
     */
    @PUT("inteligent/ele-meters/{id}/switch-on")
    Observable<Object> eleSwitchOn(@Path("id") long id);


    /**
     * Cold-water versions of the electric-meter calls above, keyed by the id used under the
     * watermeterId placeholder of the cold-water charge calls.
     */
    @GET("inteligent/water-meters/{id}")
    Observable<DeviceReloadResponse> getWaterStatus(@Path("id") long id);

    /**
     * Like readingElectric, this returns a raw ResponseBody the caller must handle itself.
     */
    @PUT("inteligent/water-meters/{id}/read-meter-deduction")
    Observable<ResponseBody> readingColdWater(@Path("id") long id);

    @PUT("inteligent/water-meters/{id}/switch-off")
    Observable<Object> waterSwitchOff(@Path("id") long id);

    @PUT("inteligent/water-meters/{id}/switch-on")
    Observable<Object> waterSwitchOn(@Path("id") long id);

    /**
     * Hot-water versions mirror the cold-water ones under the hot-water-meters prefix, so the same
     * numeric id reaches a different resource depending on which method is called.
     */
    @GET("inteligent/hot-water-meters/{id}")
    Observable<DeviceReloadResponse> getHotWaterStatus(@Path("id") long id);

    @PUT("inteligent/hot-water-meters/{id}/read-meter-deduction")
    Observable<ResponseBody> readingHotWater(@Path("id") long id);

    @PUT("inteligent/hot-water-meters/{id}/switch-off")
    Observable<Object> hotWaterSwitchOff(@Path("id") long id);

    @PUT("inteligent/hot-water-meters/{id}/switch-on")
    Observable<Object> hotWaterSwitchOn(@Path("id") long id);

    /**
     * Lock state comes back typed as DeviceLockStatusResponse, unlike meter state, which shares
     * DeviceReloadResponse across all three meter kinds.
     */
    @GET("inteligent/locks/{id}")
    Observable<DeviceLockStatusResponse> getLockStatus(@Path("id") long id);

    /**
     * Remote opening is a PUT with no body on the lock id alone; no user or authorisation id is
     * sent.
     */
    @PUT("inteligent/locks/{id}/remote-open")
    Observable<Object> lockRemoteOpen(@Path("id") long id);

    /**
     * 授权人
     * @param lockId
     * @return
     */
    @GET("inteligent/locks/{id}/auth-list")
    Observable<BaseEntity<DeviceLockAuthResponse>> getLockAuthorize(@Path("id") long lockId);

    /**
     * 添加授权
     * @param lockId
     * @param map
     * @return
     */
    @POST("inteligent/locks/{lockId}/auth")
    Observable<DeviceLockAuthResponse> addLockAuth(@Path("lockId") long lockId, @Body Map<String,Object> map);

    /**
     * 冻结
     * @param lockId
     * @param id
     * @return
     */
    @PUT("inteligent/locks/{lockId}/auth/{id}/frozen")
    Observable<Object> frozenLock(@Path("lockId") long lockId, @Path("id") long id);

    /**
     * 解冻
     * @param lockId
     * @param id
     * @return
     */
    @PUT("inteligent/locks/{lockId}/auth/{id}/unfrozen")
    Observable<Object> unFrozenLock(@Path("lockId") long lockId, @Path("id") long id);

    /**
     * 删除授权
     * @param lockId
     * @param id
     * @return
     */
    @DELETE("inteligent/locks/{lockId}/auth/{id}")
    Observable<Object> deleteLockAuth(@Path("lockId") long lockId, @Path("id") long id);

}
