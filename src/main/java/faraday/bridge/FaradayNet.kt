/*
 * Answers NetHandler requests by building a Retrofit call for the named method, running it from a
 * main-thread coroutine and reporting a result map through onComplete. The blocking execute runs
 * on the IO dispatcher. Non-2xx responses and thrown errors end the job, and onFaradayError then
 * turns the shared NetErrorHandler.error into the failure map.
 */
package faraday.bridge

import com.google.gson.JsonElement
import com.brarato.flutter.g_faraday.channels.NetHandler
import com.brarato.net.FaradayContext
import com.brarato.net.Net
import com.brarato.net.NetErrorHandler
import com.brarato.utils.NetCallUtil
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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

class FaradayNet : NetHandler {
    interface FaradayFutureApi {
        @GET
        fun get(@Url url: String, @QueryMap params: HashMap<String, Any>): Call<JsonElement>

        @PUT
        fun put(@Url url: String, @Body body: HashMap<String, Any>): Call<JsonElement>

        @POST
        fun post(@Url url: String, @Body body: HashMap<String, Any>): Call<JsonElement>

        @DELETE
        fun delete(@Url url: String, @QueryMap map: HashMap<String, Any>): Call<JsonElement>
    }

    private val api = Net.jsonRetrofit.create(FaradayFutureApi::class.java)

    override fun request(
        method: String,
        url: String,
        params: HashMap<String, Any>?,
        headers: HashMap<String, String>?,
        onComplete: (json: Any?) -> Unit,
    ) {
        val safeParams = params ?: HashMap()

        // An unsupported method throws here, before launch, so onComplete is never called for it.
        val call = when (method.uppercase(Locale.getDefault())) {
            "GET" -> api.get(url, safeParams)
            "PUT" -> api.put(url, safeParams)
            "POST" -> api.post(url, safeParams)
            "DELETE" -> api.delete(url, safeParams)
            else -> throw RuntimeException("Unsupported method $method")
        }

        NetCallUtil.add(call)

        // Success calls onComplete inside the coroutine; any failure is reported only through the
        // completion handler attached below.
        MainScope().launch(NetErrorHandler + FaradayContext) {
            val response = call.call()
            // Status codes outside 2xx throw, ending the job with a failure so onFaradayError
            // reports it.
            if (response.code() !in 200 until 300) {
                throw HttpException(response)
            }

            onComplete(succeed(response.body()))
        }.onFaradayError { code, message, reqId ->
            onComplete(failed(code, message, reqId, NetErrorHandler.error?.data))
        }
    }

    /**
     * Moves the blocking execute onto Dispatchers.IO and resumes the waiting coroutine with its
     * response or its exception, such as an IOException.
     */
    private suspend fun <T> Call<T>.call(): Response<T> = suspendCoroutine { continuation ->
        CoroutineScope(Dispatchers.IO).launch {
            try {
                continuation.resume(execute())
            } catch (e: Throwable) {
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * Reports code 200 for any 2xx response; a null body, as with a 204, gives null data.
     */
    private fun succeed(json: JsonElement?): Map<String, Any?> {
        return mapOf(
            "code" to 200,
            "data" to json?.toString(),
            "fromAndroid" to true
        )
    }

    /**
     * Nests the error code, message and request id under data with code 500; extra carries
     * NetErrorHandler.error's data as a JSON string, or null.
     */
    private fun failed(code: String, message: String, reqId: String?, data: JsonElement?): Map<String, Any?> {
        return mapOf(
            "code" to 500,
            "data" to mapOf(
                "code" to code,
                "message" to message,
                "reqId" to reqId,
                "extra" to data?.toString()
            )
        )
    }
}
