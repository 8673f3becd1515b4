/*
 * Bridges Flutter method-channel calls to HTTP requests made through Retrofit and replies with a
 * JSON string. The channel method name picks the HTTP verb, and the "url" and optional "body"
 * arguments are passed to the matching FaradayFutureApi call. The blocking request runs on the IO
 * dispatcher while the reply is handled in a main-thread coroutine. Any response outside 2xx
 * becomes an HttpException, and errors reach the onError callback, which also replies through
 * result.success, using a failure envelope.
 */
package com.brarato.ff

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.brarato.base.net.Net
import com.brarato.base.net.NetErrorHandler
import com.brarato.base.net.onError
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class NetBridge : MethodChannel.MethodCallHandler {

  private val api = Net.jsonRetrofit.create(FaradayFutureApi::class.java)

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    val url = call.argument<String>("url") ?: return
    // A missing body becomes an empty map, so the request goes out with no parameters or an empty
    // body.
    val body: HashMap<String, Any> = call.argument<HashMap<String, Any>>("body")
        ?: hashMapOf()

    // Only the exact uppercase verbs are accepted; any other name throws before a request is
    // built.
    val netCall = when (call.method) {
      "GET" -> api.get(url, body)
      "PUT" -> api.put(url, body)
      "POST" -> api.post(url, body)
      "DELETE" -> api.delete(url, body)
      else -> throw RuntimeException("Unsupported method ${call.method}")
    }

    MainScope().launch(NetErrorHandler) {
      val response = netCall.call()
      // The range excludes 300, so only 2xx responses count as success.
      if (response.code() in 200 until 300) {
        // The body can be null, for example on a 204, and succeed turns that into an empty object.
        val jsonElement: JsonElement? = response.body()
        result.success(succeed(jsonElement))
      } else {
        throw HttpException(response)
      }
    }.onError { errorCode, errorMsg ->
      result.success(failed(errorCode, errorMsg))
    }
  }

  // Executes the blocking call on the IO dispatcher and resumes with its response or failure.
  private suspend fun <T> Call<T>.call(): Response<T> = suspendCoroutine { continuation ->
    GlobalScope.launch(Dispatchers.IO) {
      try {
        val response = execute()
        continuation.resume(response)
      } catch (e: Throwable) {
        continuation.resumeWithException(e)
      }
    }
  }

  /**
   * A body of [1,2] yields {"code":200,"data":[1,2]}.
   */
  private fun succeed(json: JsonElement?): String {
    val map = JsonObject()
    map.addProperty("code", 200)
    map.add("data", json ?: JsonObject())
    return map.toString()
  }

  /**
   * The code is stored as a string, so failed("500","x") yields {"code":"500","data":{"msg":"x"}}.
   */
  private fun failed(code: String, message: String): String {
    val map = JsonObject()
    map.addProperty("code", code)
    val data = JsonObject()
    data.addProperty("msg", message)
    map.add("data", data)
    return map.toString()
  }

  interface FaradayFutureApi {
    @DELETE
    fun delete(@Url url: String, @QueryMap map: HashMap<String, Any>): Call<JsonElement>

    @GET
    fun get(@Url url: String, @QueryMap params: HashMap<String, Any>): Call<JsonElement>

    @POST
    fun post(@Url url: String, @Body body: HashMap<String, Any>): Call<JsonElement>

    @PUT
    fun put(@Url url: String, @Body body: HashMap<String, Any>): Call<JsonElement>
  }
}
