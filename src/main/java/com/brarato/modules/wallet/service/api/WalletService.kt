package com.brarato.modules.wallet.service.api

import com.brarato.modules.wallet.service.enity.response.WalletProceedsIncomeItem
import com.brarato.modules.wallet.service.enity.response.WalletProceedsInfo
import com.brarato.service.entity.response.DepartLevel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface WalletService {
    /**
     * 获取部门列表
     */
    @GET("departments/department-level-list")
    suspend fun getDepartLevel(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): List<List<DepartLevel>>

    /**
     * 收益信息
     */
    @GET("wallet/proceeds-info")
    fun proceedsInfo(): Observable<WalletProceedsInfo>

    /**
     * 收益曲线（按月）
     */
    @GET("wallet/proceeds-income")
    fun proceedsIncome(): Observable<List<WalletProceedsIncomeItem>>
}
