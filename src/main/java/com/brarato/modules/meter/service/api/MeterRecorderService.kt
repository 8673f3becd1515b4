/*
 * Declares the Retrofit endpoints for meter cost records: the list, bills, filter options, batch
 * recording, bill deletion, meter change and the latest meter reading. Reads and deletion return
 * RxJava Observables, while recording and meter change are suspend functions.
 */
package com.brarato.modules.meter.service.api

import com.brarato.modules.meter.service.entity.MeterFilter
import com.brarato.modules.meter.service.entity.MeterReadInfo
import com.brarato.modules.meter.service.entity.MeterRecord
import com.brarato.modules.meter.service.entity.MeterRecorderInfo
import com.brarato.modules.meter.service.entity.MeterSubmit
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.PageResult
import com.brarato.service.entity.response.SingleCommonResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface MeterRecorderService {

    //获取记录列表
    @GET("costrecords")
    fun meterRecorderInfo(@QueryMap params: MutableMap<String, Any>): Observable<PageResult<MeterRecorderInfo>>

    //查看账单
    @GET("cost-record-list/{id}")
    fun costRecordList(@Path("id") id: Int): Observable<CommonResponse<MeterRecord>>

    //筛选条件
    @GET("costrecords/{estateId}")
    fun getFilterInfo(@Path("estateId") id: Int): Observable<MeterFilter>

    //记录
    @POST("cost_records/batch")
    suspend fun meterRecorder(@Body params: Map<String, @JvmSuppressWildcards Any>): CommonResponse<MeterSubmit>

    //删除账单
    @POST("delete/record/pending/generation/bills")
    fun deleteBill(@Body map: MutableMap<String, Any>): Observable<ResponseBody>

    //更换仪表
    @POST("cost_records/change-cost")
    suspend fun changeMeter(@Body map: Map<String, @JvmSuppressWildcards Any>): ResponseBody

    /**
     * 获取仪表读数
     */
    @GET("inteligent/read-logs-last")
    fun readLogs(
        @Query("deviceType") deviceType: Int,
        @Query("meterId") meterId: Int
    ): Observable<SingleCommonResponse<MeterReadInfo>>


}
