/*
 * Declares wallet and department endpoints as a Retrofit interface. getDepartLevel is a suspend
 * call that returns the decoded nested list directly. Every other member returns an RxJava
 * Observable, which sends its request only when subscribed and emits the decoded body, so an
 * RxJava call adapter must be on the Retrofit instance. accountState is a property whose getter
 * carries the GET annotation, so Retrofit treats it as an ordinary method, and each read yields a
 * new Observable.
 */
package com.brarato.modules.wallet.service.api

import com.brarato.modules.wallet.service.enity.response.BankInfoResponse
import com.brarato.modules.wallet.service.enity.response.ModifyPayPsResponse
import com.brarato.modules.wallet.service.enity.response.TradeResponse
import com.brarato.modules.wallet.service.enity.response.WalletAccountResponse
import com.brarato.modules.wallet.service.enity.response.WalletProceedsIncomeItem
import com.brarato.modules.wallet.service.enity.response.WalletProceedsInfo
import com.brarato.modules.wallet.service.enity.response.WithdrawCashResponse
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.DepartLevel
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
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

    /**
     * 交易记录
     */
    @GET("wallet/trade-recorder")
    fun getTradeRecorder(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<CommonResponse<TradeResponse>>

    /**
     * 提现银行卡
     */
    @GET("wallet/bank-info")
    fun bankInfo(): Observable<List<BankInfoResponse>>

    /**
     * 提现
     */
    @POST("wallet/withdraw-cash")
    fun withdrawCash(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<WithdrawCashResponse>

    /**
     * 支付密码验证码
     */
    @GET("wallet/user-code")
    fun userCode(): Observable<ResponseBody>

    /**
     * 设置/修改支付密码
     */
    @PUT("wallet/modify-pay-ps")
    fun modifyPayPs(@Body map: Map<String, String>): Observable<ModifyPayPsResponse>

    /**
     * 钱包开户状态
     */
    @get:GET("wallet/account-state")
    val accountState: Observable<WalletAccountResponse>
}
