/*
 * Reset screen built on the shared base. It sets the paper and online contract flags from user
 * permissions before the base view setup, and keeps the inherited title bar.
 */
package com.brarato.modules.contract.ui.fragment.reset

import android.os.Bundle
import android.view.View

import com.brarato.common.UserManager

class ResetContractFragment : BaseReContractFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setPaperContract(UserManager.hasPermission("FMCONINFO_N"))
        setOnlineContract(UserManager.hasPermission("FMCONINFO_NO"))
        super.onViewCreated(view, savedInstanceState)
    }
    companion object {
        /**
         * The bundle may be null, and then createForm builds no form.
         */
        fun newInstance(bundle: Bundle?): ResetContractFragment {
            val f = ResetContractFragment()
            f.arguments = bundle
            return f
        }
    }
}
