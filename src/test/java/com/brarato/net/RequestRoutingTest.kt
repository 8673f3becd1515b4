/*
 * Builds a Retrofit client with the app's HostInterceptor and converters. Every call is answered
 * by a local interceptor that records the final URL and returns a canned body, so no network is
 * used. Interceptors run in the order added, so the recorder sees each URL after HostInterceptor
 * has handled it. The tests check that the base URL's host is swapped for Environment.host and
 * that whole doubles in a query map lose their fraction. They also check that an empty body
 * becomes null, that a URL on another host keeps it, and that HeaderInterceptor keeps caller
 * headers beside the common ones.
 */
package com.brarato.net

import android.provider.Settings
import com.brarato.App
import com.brarato.base.context.AppProvider
import com.brarato.net.converter.NullOnEmptyConverterFactory
import com.brarato.net.converter.QueryMapConverterFactory
import com.brarato.net.interceptor.HeaderInterceptor
import com.brarato.net.interceptor.HostInterceptor
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Requests go to the host set in Environment (preference HOST); query maps and empty bodies are
 * converted the way the API interfaces expect.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class)
class RequestRoutingTest {

    interface Api {
        /**
         * The map's values are turned into query strings by QueryMapConverterFactory.
         * JvmSuppressWildcards keeps the Java type as Map<String, Object>, the type that converter
         * lookups see.
         */
        @GET("houses/list")
        fun list(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Call<Map<String, Any>>
    }

    /**
     * JUnit makes a new instance for each test, so this list starts empty in each one.
     */
    private val seen = ArrayList<String>()

    private fun api(body: String): Api {
        val answer = Interceptor { chain ->
            seen.add(chain.request().url.toString())
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }
        val client = OkHttpClient.Builder().addInterceptor(HostInterceptor()).addInterceptor(answer).build()
        // The base URL's host differs from Environment.host, so a matching recorded URL proves the
        // rewrite. Retrofit takes the first factory that offers a converter, so the two app
        // factories are listed before Gson.
        return Retrofit.Builder().baseUrl("https://www.api-host.example/api/v1/").client(client)
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(QueryMapConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(Api::class.java)
    }

    @Test
    fun requestsGoToConfiguredHostWithWholeNumbersInQuery() {
        Environment.host = "http://127.0.0.1:8080/api/v1/"
        // pageNum 2.0 is written as 2, while 1.5 keeps its fraction. Gson reads the body's 1 into
        // Map<String, Any> as the double 1.0.
        val result = api("""{"a":1}""").list(mapOf("pageNum" to 2.0, "rate" to 1.5, "q" to "x")).execute().body()

        assertEquals("http://127.0.0.1:8080/api/v1/houses/list?pageNum=2&rate=1.5&q=x", seen.single())
        assertEquals(1.0, result!!["a"])
    }

    @Test
    fun emptyBodyReadsAsNullAndSseKeepsItsHost() {
        Environment.host = "http://127.0.0.1:8080/api/v1/"
        // An empty body converts to null instead of failing to parse as JSON.
        assertNull(api("").list(emptyMap()).execute().body())

        val client = OkHttpClient.Builder().addInterceptor(HostInterceptor()).addInterceptor(Interceptor { chain ->
            seen.add(chain.request().url.toString())
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("".toResponseBody(null)).build()
        }).build()
        // This host is not the API's, and the recorded URL shows it was left unchanged.
        client.newCall(Request.Builder().url("https://sse.api-host.example/v1/events").build()).execute()
        assertEquals("https://sse.api-host.example/v1/events", seen.last())
    }

    @Test
    @Config(application = App::class)
    fun headersTheCallerSetsAreSentBesideTheCommonOnes() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val sent = ArrayList<Request>()
        val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).addInterceptor(Interceptor { chain ->
            sent.add(chain.request())
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{}".toResponseBody("application/json".toMediaType())).build()
        }).build()
        client.newCall(Request.Builder().url("http://127.0.0.1:8080/api/v1/sys/send-code").header("cookie", "SESSION=abc").build()).execute()

        assertEquals("SESSION=abc", sent.single().header("cookie"))
        // Accept-Language is one of the common headers added next to the caller's cookie.
        assertEquals("zh-CN", sent.single().header("Accept-Language"))
    }
}
