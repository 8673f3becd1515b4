package com.brarato.modules.contract_tenant.bean

/**
 * Only linkManIdNum and jurisdicalIdTel may be null. jurisdicalIdNum holds a personal ID number or
 * a unified social credit code.
 */
class CompanyAuthResponse(
        val authStatus: Int,//认证状态(1:待提交 2:待审核 3:认证失败 4:认证成功)
        val linkManIdNum: String?,
        val companyId: Int,
        val linkManName: String,
        val authStatusName: String,
        val jurisdicalperson: String,
        val jurisdicalIdTel: String?,
        val id: Int,
        val licence: String,//公司营业执照
        val linkManTel: String,
        val useType: Int,//公司的用途(1:租房 2:宿舍 3:住宿 4:其他)
        val jurisdicalIdNum: String,//个人身份证号/社会统一信用代码
        val name: String,
        val type: Int//(1:个人 2:公司 3:学校 4:企业)
)
