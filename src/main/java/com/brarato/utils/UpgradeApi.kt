/*
 * Retrofit GET endpoint returning UpgradeInfo; a suspend function, so call it from a coroutine.
 */
package com.brarato.utils

import retrofit2.http.GET

interface UpgradeApi {
    @GET("commons/version")
    suspend fun checkUpdate(): UpgradeInfo
}
