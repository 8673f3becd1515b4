/*
 * Retrofit endpoints that update the current user and company records and post feedback.
 */
package com.brarato.modules.usercenter.service.api;

import com.brarato.service.entity.response.ModifyPersonalInfoResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * @description: 操作用户信息服务
 */
public interface UserService {

    /**
     * Both PUT calls send the map as the JSON body, so the keys must match the server's field
     * names.
     */
    @PUT("users/curr-user")
    Observable<ModifyPersonalInfoResponse> reviseUseInfo(@Body Map<String, Object> params);

    @PUT("users/curr-company")
    Observable<Object> reviseCompanyInfo(@Body Map<String, Object> params);


    /**
     * userId fills the path and remark goes in the query string; there is no request body.
     */
    @POST("users/{userId}/add_feed_back")
    Observable<ModifyPersonalInfoResponse> feedBack(@Path("userId") String userId, @Query("remark") String remark);

}
