/*
 * Retrofit interface whose one GET call fetches the city list, with fixed query parameters, as an
 * observable list.
 */
package com.brarato.modules.filtermenu.data.api

import com.brarato.modules.filtermenu.data.bean.CityResponse
import io.reactivex.Observable
import java.util.ArrayList
import retrofit2.http.GET

interface FilterApi {

    /**
     * 获取城市
     */
    @GET("users/area-list?searchType=1&bizType=0&selfLimit=0")
    fun getCityList(): Observable<ArrayList<CityResponse>>
}
