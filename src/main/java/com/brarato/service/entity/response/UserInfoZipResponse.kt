package com.brarato.service.entity.response

/**
 * The current user's info and the company info, loaded together (Observable.zip) by the account
 * presenters.
 */
class UserInfoZipResponse(
    val userInfoResponse: UserInfoResponse,
    val companyInfoResponse: CompanyInfoResponse?
)
