/*
 * Renewal screen built on the shared base. It sets its own title bar and sets the paper and online
 * contract flags from two user permissions. newInstance attaches the given bundle as arguments.
 */
package com.brarato.modules.contract.ui.fragment.reset

import android.os.Bundle
import android.view.View

import com.brarato.base.widget.TitleBar
import com.brarato.common.UserManager

/**
 *   续租
 *
 */
class RenewalContractFragment: BaseReContractFragment() {
    override fun setTitleBar(titleBar: TitleBar) {
        titleBar.setLeftVisible(false)
        titleBar.setTitle("续租")
    }

    /**
     * The flags are set before super.onViewCreated so that the base view setup sees them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setPaperContract(UserManager.hasPermission("FMCONINFO_N"))
        setOnlineContract(UserManager.hasPermission("FMCONINFO_NO"))
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        fun newInstance(bundle: Bundle?): RenewalContractFragment {
            val f = RenewalContractFragment()
            f.arguments = bundle
            return f
        }
    }
}
