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
    /** 1: authorized to send message templates (bill reminders) */
    var authFlag: Int = 0
    /** 1: the company keeps the old reminder (no new message template) */
    var openMsgTemplate: Int = 0
    /** settlement plan: 14 and 18 have the new wallet */
    var settlePlan: Int = 0
    /** direct-connect reconciliation in use */
    var isUsedZT: Boolean = false
    /** old wallet in use */
    var isUsedMXB: Boolean = false
}
