package com.brarato.modules.usercenter.service.api;

import com.brarato.modules.usercenter.service.entity.response.CommitAptInfoResponse;
import com.brarato.modules.usercenter.service.entity.response.ModifyPswResponse;
import com.brarato.modules.usercenter.service.entity.response.RegisterResponse;
import com.brarato.service.entity.response.CommonResponse;
import com.brarato.service.entity.response.Employee;
import com.brarato.service.entity.response.PermissionResponse;
import com.brarato.modules.usercenter.service.TokenResponse;
import com.brarato.service.entity.response.User;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for login, logout, registration, token refresh, password reset, approval
 * submission and permissions. Form-encoded calls send each map entry as a field, and Retrofit
 * rejects a null map or null entries. logout returns the raw body, so only success or failure is reported.
 */
public interface LoginService {

    //用户登录
    @POST("sys/login")
    @FormUrlEncoded
    Observable<User> login(@FieldMap Map<String, Object> params);

    //用户登出
    @POST("sys/logout")
    Observable<ResponseBody> logout();

    //注册
    @POST("sys/regist")
    @FormUrlEncoded
    Observable<RegisterResponse> register(@FieldMap Map<String, Object> params);

    //刷新token
    @POST("sys/refresh_token")
    Observable<TokenResponse> refreshToken();

    //修改密码
    @POST("sys/reset_password")
    @FormUrlEncoded
    Observable<ModifyPswResponse> modifyPsw(@FieldMap Map<String, Object> map);

    //提交审批信息
    @PUT("users/{id}/applyfd")
    Observable<CommitAptInfoResponse> submitApproveInfo(@Path("id") long id, @Body Map<String, Object> map);

    /**
     * The path segment after users is always 0 here. Only searchKey varies, and a null searchKey
     * leaves the parameter out of the query.
     */
    @GET("users/0/auto_employee")
    Observable<CommonResponse<Employee>> autoEmployee(@Query("searchKey") String searchKey);

    //权限信息
    @GET("users/pmsion-info")
    Observable<PermissionResponse> permissionCode();
}
