/*
 * Checks a flatmate's name and ID number with the server before signing and passes the result code
 * on. The ContractParam overload reads those fields, stores the code in certificateCode and then
 * calls next.
 */
package com.brarato.modules.contract_tenant.model

import androidx.fragment.app.FragmentActivity
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.ContractParam

class AuthManager(private val activity: FragmentActivity) {
    fun checkAuth(
        needCheck: Boolean,
        params: ContractParam,
        next : (ContractParam) -> Unit,
    ) {
        // When no check is needed, params pass on unchanged and certificateCode keeps its old
        // value.
        if (!needCheck) {
            next(params)
            return
        }
        // A null name or ID number becomes an empty string, so the request is still made.
        val name = params.flatmate.firstName ?: ""
        val idNum = params.flatmate.idNum ?: ""
        checkAuth(name, idNum) { code ->
            params.flatmate.certificateCode = code
            next(params)
        }
    }


    fun checkAuth(
        name: String,
        idNum: String,
        onNext: (Int) -> Unit,
    ) {
        activity.loading {
            val api = Net.jsonRetrofit.create(ContractApi::class.java)
            val code = api.checkAuth(name, idNum).code
            // Code 1 goes straight to onNext. Any other code opens a dialog, and onNext gets that
            // code only through the dialog's callback.
            if (code == 1) {
                onNext(code)
            } else {
                TipDialog(activity).show(
                    "实名认证提示",
                    "身份证实名认证未通过，原因可能是身份证过期、录错等，请核对，或忽略本提示继续签约。",
                    negativeTxt = "暂不签约",
                    positiveTxt = "继续签约",
                ) {
                    onNext(code)
                }
            }
        }
    }

}
