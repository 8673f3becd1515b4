package com.brarato.app.enumpackage

/**
 * What the SMS-code screen (MessageCodeCheckActivity) is opened for; typeId is the "type" sent with
 * the picture and SMS code requests (the same numbers as ui.widget.PicCodeDialog's TYPE_*).
 * Sign-up goes through the code login, so it asks for a login code.
 */
enum class LoginEnum(val typeId: Int) {
    DYNAMIC_LOGIN(1),
    REGISTER(1),
    FORGET_PASSWORD(2),
    VERIFICATION_PHONE(3)
}
