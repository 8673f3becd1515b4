package com.brarato.modules.device.service.api;

import com.brarato.modules.device.service.entity.ManagerInfoResponse;
import com.brarato.modules.device.service.entity.ManagerRecorder;
import com.brarato.service.entity.response.CommonResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * <p>
 * 看房
 * </p>
 */
public interface ViewOrderService {


    /**
     * 获取看房订单列表
     *
     * @param filter
     * @return
     */
    @GET("view-order/list")
    Observable<CommonResponse<ManagerInfoResponse>> getViewOrderList(@QueryMap Map<String, Object> filter);

    /**
     * 通过id获取订单详情
     *
     * @param id
     * @return
     */
    @GET("view-order/list/{id}")
    Observable<ManagerInfoResponse> getViewOrderInfo(@Path("id") int id);


    /**
     * 看房顾问跟单记录
     *
     * @param id 看房顾问id
     * @return
     */
    @GET("view-order/{id}/actions")
    Observable<List<ManagerRecorder>> actions(@Path("id") int id);

    /**
     * 更新看房顾问精英状态
     *
     * @param id    看房顾问id
     * @param param
     * @return
     */
    @PUT("view-order/view-order-state/{id}")
    Observable<ManagerInfoResponse> updateState(@Path("id") int id, @Body Map<String, Object> param);


    /**
     * 更新看房顾问服务状态
     *
     * @param id    看房顾问id
     * @param param
     * @return
     */
    @PUT("view-order/view-order-status/{id}")
    Observable<ManagerInfoResponse> updateStatus(@Path("id") int id, @Body Map<String, Object> param);

    /**
     * 更新看房顾问时间
     *
     * @param id
     * @param param
     * @return
     */
    @PUT("view-order/visit-time/{id}")
    Observable<ManagerInfoResponse> updateVisitTime(@Path("id") int id, @Body Map<String, Object> param);

    /**
     * 更新分配人员
     *
     * @param id
     * @param param
     * @return
     */
    @PUT("view-order/assign/{id}")
    Observable<ManagerInfoResponse> updateAssign(@Path("id") int id, @Body Map<String, Object> param);

    /**
     * 增加跟单记录
     *
     * @param id    看房顾问id
     * @param param
     * @return
     */
    @POST("view-order/track/{id}")
    Observable<ManagerInfoResponse> addComment(@Path("id") int id, @Body Map<String, Object> param);

}
