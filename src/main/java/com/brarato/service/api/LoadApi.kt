package com.brarato.service.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 加载的api
 */
interface LoadApi {
    /**
     * 下载文件
     * @param fileUrl 文件的服务器地址
     * @return Call
     */
    @Streaming
    @GET
    fun download(@Url fileUrl: String): Call<ResponseBody>
}
