package com.brarato.service.entity.response

/**
 * 公司信息: name, city and the e-sign / real-name authentication state and counts.
 */
class CompanyInfoResponse {
    var flatName: String? = null
    var flatDesc: String? = null
    var cityId: Int = 0
    /**
     * 2 means the company is authenticated.
     */
    var authStatus: Int = 0
    var bestSignSurplusCount: Int = 0
    var realNameCount: Int = 0
    var realNameRemindFlag: Boolean = true
}
