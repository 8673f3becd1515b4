package com.brarato.utils

import android.content.Context
import com.brarato.MainActivity
import com.brarato.modules.usercenter.ui.activity.ModifyPswActivity
import com.brarato.modules.usercenter.ui.activity.SetUpCityActivity
import com.brarato.modules.usercenter.ui.activity.SetUpUserNameActivity
import com.brarato.service.entity.response.User
import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask
import org.jetbrains.anko.startActivity

/**
 * Where the SMS-code screen goes next: after a code login, to sign up, or to set a new password.
 */
object LoginUtils {

    @JvmStatic
    fun getInstance() = this

    /**
     * A user with a company goes to the main page; one without goes on with the sign-up steps
     * (city, rent type, company info), as after a new sign-up.
     */
    fun jumpToWhereByResult(context: Context, user: User, code: String) {
        if (user.companyId > 0) {
            context.startActivity(context.intentFor<MainActivity>().newTask().clearTask())
        } else {
            context.startActivity(context.intentFor<SetUpCityActivity>("userId" to user.id, "mobile_phone" to user.mobilePhone).newTask().clearTask())
        }
    }

    /**
     * The number has no account yet: sign up with it and the checked code.
     */
    fun needRegister(context: Context, mobilePhone: String, code: String) {
        context.startActivity<SetUpUserNameActivity>("mobile_phone" to mobilePhone, "code" to code)
    }

    /**
     * The code was checked for a forgotten password: set a new one for this number.
     */
    fun modify(context: Context, mobilePhone: String, code: String) {
        context.startActivity<ModifyPswActivity>("mobile_phone" to mobilePhone)
    }
}
