package com.brarato.lockScreen

/**
 * @description：公司类
 */
data class CompanyBean(val id: Int, val flatName: String)
