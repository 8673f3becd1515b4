/*
 * Declares user-center HTTP endpoints as a Retrofit interface, and Retrofit generates the
 * implementation. Each suspend method sends its request when called, returns the decoded body
 * directly and throws when the request fails. modifyPsw instead returns an RxJava Observable,
 * which sends the form-encoded map only when subscribed. That method needs an RxJava call adapter
 * on the Retrofit instance.
 */
package com.brarato.modules.usercenter.service

import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.CompanyInfoResponse
import com.brarato.service.entity.response.Employee
import com.brarato.service.entity.response.LockScreenResponse
import com.brarato.service.entity.response.PermissionResponse
import com.brarato.service.entity.response.User
import com.brarato.service.entity.response.UserInfoResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserService {

    @GET("users/curr-user")
    suspend fun userInfo(): UserInfoResponse

    @POST("sys/logout")
    suspend fun logout(): ResponseBody

    @GET("users/curr-company")
    suspend fun companyInfo(): CompanyInfoResponse

    @GET("users/pmsion-info")
    suspend fun permissionCode(): PermissionResponse

    /**
     * Sends searchKey as a query parameter under a path with a fixed 0 segment.
     */
    @GET("users/0/auto_employee")
    suspend fun getEmployee(
        @Query("searchKey") searchKey: String,
    ): CommonResponse<Employee>

    /**
     * The request object is written as the request body by the Retrofit converter.
     */
    @POST("companyConfig/unLockScreen")
    suspend fun unLockScreen(@Body lockScreenReq: LockScreenReq): LockScreenResponse

    /**
     * 设置新密码
     */
    @POST("sys/reset_password")
    @FormUrlEncoded
    fun modifyPsw(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Observable<User>


}
