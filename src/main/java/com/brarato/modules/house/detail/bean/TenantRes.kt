package com.brarato.modules.house.detail.bean

import java.io.Serializable

/**
 * @description:网络 租客版
 * */
data class TenantRes(val wifiName: String?,
                     val wifiPassword: String?,
                     val shuiNumber: String?,
                     val dianNumber: String?,
                     val meiNumber: String?) : Serializable
