package com.brarato.modules.message.data.api

import com.brarato.modules.message.data.response.MsgSoundStateResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * Push registration and the sound-state read are suspend calls, while the sound-state update
 * returns an Rx Observable.
 */
interface MessageApi {
    @POST("mpcs/jpush-device")
    suspend fun registerPushId(@Body req: Map<String, Any>): PushResponse

    @GET("mpcs/msg/sound-state")
    suspend fun getMsgSoundState(): List<MsgSoundStateResponse>

    @PUT("mpcs/msg/sound-state")
    fun modifyMsgSoundState(@Body req: Map<String, Any>): Observable<ResponseBody>
}
