package com.brarato.utils

import com.google.gson.Gson
import retrofit2.HttpException
import java.io.IOException

/**
 * Reads the server's error (errorCode, message) out of a failed request. A network failure
 * (IOException) is thrown on, and getMessage gives its text.
 */
object NetworkThrowableUtil {

    class ServerError(val errorCode: String = "", val message: String = "")

    /**
     * The error body of an HTTP error as a ServerError; null for any other throwable.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getThrowable(e: Throwable): ServerError? {
        return when (e) {
            is HttpException -> {
                val json = e.response()?.errorBody()?.string() ?: return ServerError(e.code().toString(), e.message())
                Gson().fromJson(json, ServerError::class.java) ?: ServerError(e.code().toString(), e.message())
            }
            is IOException -> throw e
            else -> null
        }
    }

    @JvmStatic
    fun getMessage(e: Throwable): String = e.localizedMessage ?: e.toString()
}
