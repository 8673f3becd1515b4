/*
 * Builds one OkHttpClient with header and host interceptors, and two Retrofit instances on that
 * client: one without a call adapter, and one that adds an RxJava2 adapter. create and createRx
 * turn service interfaces into proxies on these instances. upload and requestGet instead build a
 * fresh default OkHttpClient for each call. Those requests therefore skip the interceptors and the
 * 120-second read timeout, and they run a blocking execute() on the calling thread.
 */
package com.brarato.net

import com.brarato.net.converter.NullOnEmptyConverterFactory
import com.brarato.net.converter.QueryMapConverterFactory
import com.brarato.net.interceptor.HeaderInterceptor
import com.brarato.net.interceptor.HostInterceptor
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object Net {
    val jsonRetrofit: Retrofit
    @JvmStatic
    val rxRetrofit: Retrofit
    private val client: OkHttpClient

    init {
        // Interceptors run in the order they are added, so HeaderInterceptor sees each request
        // before HostInterceptor.
        client = OkHttpClient.Builder()
            .readTimeout(120L, TimeUnit.SECONDS)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(HostInterceptor())
            .retryOnConnectionFailure(true)
            .build()

        // Retrofit asks converter factories in registration order, so the two custom factories get
        // the first chance to convert before Gson.
        jsonRetrofit = Retrofit.Builder()
                .baseUrl("https://www.api-host.example/api/v1/")
                .client(client)
                .addConverterFactory(NullOnEmptyConverterFactory())
                .addConverterFactory(QueryMapConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        rxRetrofit = Retrofit.Builder()
            .baseUrl("https://www.api-host.example/api/v1/")
            .client(client)
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(QueryMapConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    }

    /**
     * Usage: Net.create<SomeApi>(). The reified T supplies the interface class.
     */
    inline fun <reified T> create(): T = jsonRetrofit.create(T::class.java)

    inline fun <reified T> createRx(): T = rxRetrofit.create(T::class.java)

    /**
     * Returns 200 for any 2xx status (a 201 becomes 200), the HTTP code for any other status, and
     * 0 when building or sending the request throws.
     */
    fun upload(url: String, file: File, params: Map<String, String>? = null): Int {
        val multipartBuilder = MultipartBody.Builder()
        multipartBuilder.setType(MultipartBody.FORM)
        if (params != null) {
            for (entry in params.entries) {
                multipartBuilder.addFormDataPart(entry.key, entry.value)
            }
        }
        // The file part is always labelled image/png and follows any form fields.
        multipartBuilder.addFormDataPart("file", file.name, file.asRequestBody("image/png".toMediaType()))
        return try {
            val request = Request.Builder()
                    .url(url)
                    .post(multipartBuilder.build())
                    .build()
            // use closes the response once the status code has been read.
            OkHttpClient().newCall(request).execute().use { response ->
                if (response.isSuccessful) 200
                else response.code
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            0
        }
    }

    /**
     * The request runs synchronously inside the suspend block, so the caller's thread waits. On
     * success the caller receives an open ResponseBody and must close it.
     */
    suspend fun requestGet(url: String) = suspendCancellableCoroutine<ResponseBody> { cont ->
        try {
            val request = Request.Builder().url(url).get().build()
            //强制同步
            val response = OkHttpClient().newCall(request).execute()
            val body = response.body
            // The body is checked before the status, so a missing body throws a plain Exception
            // even for an error status, while an error response with a body becomes an
            // HttpException carrying that body.
            if (body == null) throw Exception("response body is null")
            if (!response.isSuccessful) throw HttpException(Response.error<Any>(response.code, body))
            cont.resume(body)
        } catch (e: Throwable) {
            // Failures go to NetErrorHandler on the main dispatcher and are also thrown to
            // the caller.
            MainScope().launch { NetErrorHandler.handleError(e) }
            cont.resumeWithException(e)
        }
    }

}
