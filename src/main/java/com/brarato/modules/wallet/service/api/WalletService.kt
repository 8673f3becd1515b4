package com.brarato.modules.wallet.service.api

import com.brarato.service.entity.response.DepartLevel
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface WalletService {
    /**
     * 获取部门列表
     */
    @GET("departments/department-level-list")
    suspend fun getDepartLevel(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): List<List<DepartLevel>>
}
