/*
 * Retrofit calls for settings, areas, preferences and the current user and company. Most of them
 * suspend, while the Rx members return Observables.
 */
package com.brarato.service.api

import com.brarato.service.entity.response.CompanyInfoResponse
import com.brarato.service.entity.response.PreferencesResponse
import com.brarato.service.entity.response.SettingsListResponse
import com.brarato.service.entity.response.UserInfoResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface SettingsService {
    @GET("commons/getsettings_hashlist")
    suspend fun settingsHasHList(): Map<String, String>

    /**
     * Each list element is sent as a repeated typeList query parameter. The untyped map leaves
     * parsing to the caller.
     */
    @GET("commons/settings_list")
    suspend fun getSettingsList(@Query("typeList") typeList: List<String>): Map<String, Any>

    /**
     * The same list in the Rx form the first sign-up screens read (SetUpCityActivity).
     */
    @GET("commons/settings_list")
    fun getSettingsListRx(@Query("typeList") typeList: List<String>): Observable<SettingsListResponse>

    @GET("commons/areas_list")
    suspend fun getCityAreaList(@Query("cityList") cityList: List<String>): Map<String, Any>

    @GET("users/preferences")
    suspend fun preferences(): PreferencesResponse

    /**
     * These are exposed as properties through get-site annotations, so each read builds a new
     * Observable request.
     */
    @get:GET("users/curr-company")
    val companyInfo: Observable<CompanyInfoResponse>

    @get:GET("users/curr-user")
    val userInfo: Observable<UserInfoResponse>
}
