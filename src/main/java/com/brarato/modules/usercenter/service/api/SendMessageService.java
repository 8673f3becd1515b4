/*
 * Retrofit endpoints for sending SMS or voice verification codes, fetching a picture code and
 * checking an SMS code against a mobile number. Each call returns an RxJava Observable. getPicCode
 * wraps its Bitmap in a Retrofit Response so the caller can read the response headers as well as
 * the image. sendMessageCodeByPicture sends its cookie as a raw header next to the typed code.
 */
package com.brarato.modules.usercenter.service.api;

import android.graphics.Bitmap;

import com.brarato.service.entity.response.MessageCodeCheckResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Most send calls take a boxed Integer type, so a null type drops that query parameter instead of
 * failing; getPicCode takes a primitive type that goes into the path.
 */
public interface SendMessageService {

    //发送短信验证码
    @GET("sys/send_code")
    @Deprecated
    Observable<Object> sendMessageCode(@Query("mobile") String phoneNumber, @Query("type") Integer type);

    //带验证码的发送短信验证码及header中的cookie
    @GET("sys/verify_and_send_code")
    Observable<Object> sendMessageCodeByPicture(@Header("cookie") String cookie, @Query("mobile") String mobile, @Query("type") Integer type, @Query("code") String code);

    //发送语音验证码
    @GET("sys/send_voice_code")
    Observable<Object> sendVoiceCode(@Query("mobile") String phoneNumber, @Query("type") Integer type);

    //获取图片验证码
    @GET("commons/getcheck-code-img-{type}")
    Observable<Response<Bitmap>> getPicCode(@Path("type") int type);

    //匹配短信验证码与手机号
    @GET("sys/verify_code")
    Observable<MessageCodeCheckResponse> checkMessageCode(@Query("mobile") String mobile, @Query("code") String code);
}
