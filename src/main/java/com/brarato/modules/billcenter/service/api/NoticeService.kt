package com.brarato.modules.billcenter.service.api

import com.brarato.service.entity.response.EmptyResponse

import io.reactivex.Observable

import retrofit2.http.DELETE
import retrofit2.http.Path

/**
 * To-do notices (the dashboards list of ContentService): ignoring one removes it.
 */
interface NoticeService {
    @DELETE("notices/{id}")
    fun deleteNotice(@Path("id") id: Long): Observable<EmptyResponse>
}
