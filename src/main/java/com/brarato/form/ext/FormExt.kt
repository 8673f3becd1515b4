/*
 * Reports the form's first validation message and returns true when any exist; an Activity context
 * gets showError, other contexts get a toast.
 */
package com.brarato.form.ext

import android.app.Activity
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.toast
import com.brarato.form.helper.Form

fun Form.extIsNotValid() : Boolean {
    val validForm = isValidForm()!!
    if (validForm.isNotEmpty()) {
        if (context is Activity) showError(validForm[0])
        else toast(validForm[0])
        return true
    }
    return false
}
