/*
 * Declares the Retrofit endpoints for push registration, the message sound setting, the message
 * list and marking all messages read. Two calls are suspend functions and three return RxJava
 * Observables.
 */
package com.brarato.modules.message.data.api

import com.brarato.modules.message.data.response.MsgItemResponse
import com.brarato.modules.message.data.response.MsgSoundStateResponse
import com.brarato.service.entity.response.CommonResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

interface MessageApi {
    @POST("mpcs/jpush-device")
    suspend fun registerPushId(@Body req: Map<String, @JvmSuppressWildcards Any>): PushResponse

    @GET("mpcs/msg/sound-state")
    suspend fun getMsgSoundState(): List<MsgSoundStateResponse>

    @PUT("mpcs/msg/sound-state")
    fun modifyMsgSoundState(@Body req: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseBody>

    /**
     * Each map entry becomes one query parameter of the GET request.
     */
    @GET("mpcs/msg")
    fun msgList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<CommonResponse<MsgItemResponse>>

    @PUT("mpcs/msg/read-all")
    fun readAllMsg(@Body req: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseBody>
}
