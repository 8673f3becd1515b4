/*
 * First creation step, the address. It fills the shared form with CommHouseAddressForm fields and
 * hides the back arrow, so only the close action remains. When the form is valid, it forwards the
 * collected values, together with the isEntireRent flag, to CommonHouseDetailFragment.
 */
package com.brarato.modules.house.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.brarato.ui.widget.TitleBar
import com.brarato.form.ext.extIsNotValid
import com.brarato.ui.form.create.CommHouseAddressForm

class CommonHouseAddressFragment : BaseCreateHouseFragment() {
    companion object {
        fun newInstance(isEntireRent: Boolean): CommonHouseAddressFragment {
            val fragment = CommonHouseAddressFragment()
            fragment.arguments = bundleOf("isEntireRent" to isEntireRent)
            return fragment
        }
    }

    private val isEntireRent: Boolean by lazy {
        // Missing arguments or a missing key both give false.
        arguments?.getBoolean("isEntireRent", false) ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CommHouseAddressForm.create(form)

    }

    override fun setTitleBar(titleBar: TitleBar) {
        titleBar.setLeftVisible(false).setTitle("地址详情")
    }

    override fun onNext() {
        // An invalid form keeps the user on this page; nothing is passed on.
        if (form.extIsNotValid()) return

        val value = form.getValues(false)

        //传递到下页
        start(CommonHouseDetailFragment.newInstance(isEntireRent, value))
    }
}
