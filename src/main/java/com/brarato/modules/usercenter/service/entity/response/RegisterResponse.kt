package com.brarato.modules.usercenter.service.entity.response

/**
 * Answer of LoginService.register: SetUpUserNameActivity logs in with the mobile number it returns.
 */
class RegisterResponse {
    var mobilePhone: String = ""
}
