/*
 * Reads an ID card by taking a photo and posting it to the server's recognition endpoint.
 * takePhoto turns the camera callback into a suspend call. takeOCR uploads the front with side
 * "face", parses the recognised fields and fails unless they report success; takeOCRBack only
 * takes the photo. Every call must run in a coroutine, and failures surface as exceptions.
 */
package com.brarato.modules.contract_tenant.model

import android.app.Activity
import com.google.gson.Gson
import com.brarato.net.Net
import com.brarato.service.entity.response.OcrFrontResponse
import com.brarato.service.entity.response.OutputInfo
import com.brarato.utils.openCamera
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * 身份证识别：拍照，再由服务端识别
 */
object OCRHelper {

    interface OcrApi {
        @Multipart
        @POST("commons/ocr/id-card")
        suspend fun idCard(@Part image: MultipartBody.Part, @Query("side") side: String): OcrFrontResponse
    }

    /**
     * 人像面：识别出姓名、号码、住址
     */
    suspend fun takeOCR(activity: Activity): OcrResult {
        val file = takePhoto(activity)
        val response = recognize(file, "face")
        // outputValue.dataValue holds the recognised fields as a JSON string
        val info = Gson().fromJson(response.outputs.first().outputValue.dataValue, OutputInfo::class.java)
        // Only an explicit success of true passes. Null or false throws, so callers get an
        // exception instead of empty fields.
        if (info.success != true) throw Exception("身份证识别失败，请重新拍摄")
        return OcrResult(info, file)
    }

    /**
     * 国徽面：只要照片
     */
    suspend fun takeOCRBack(activity: Activity): File = takePhoto(activity)

    private suspend fun recognize(file: File, side: String): OcrFrontResponse {
        val part = MultipartBody.Part.createFormData("image", file.name, file.asRequestBody("image/jpeg".toMediaType()))
        return Net.jsonRetrofit.create(OcrApi::class.java).idCard(part, side)
    }

    private suspend fun takePhoto(activity: Activity): File = suspendCancellableCoroutine { cont ->
        activity.openCamera(false, null) { paths ->
            val path = paths.firstOrNull()
            // When there is no photo path it resumes with an exception, so a camera closed without
            // a shot fails the suspend call.
            if (path == null) cont.resumeWithException(Exception("未拍摄照片")) else cont.resume(File(path))
        }
    }
}
