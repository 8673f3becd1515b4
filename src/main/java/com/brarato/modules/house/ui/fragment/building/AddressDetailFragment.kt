/*
 * Collects the building's address on the first creation step, regroups the address fields into a
 * nested estate map, and passes the whole form map on to RentRangeFragment.
 */
package com.brarato.modules.house.ui.fragment.building

import android.os.Bundle
import android.view.View
import com.brarato.ui.widget.TitleBar
import com.brarato.form.ext.extIsNotValid
import com.brarato.modules.house.ui.fragment.BaseCreateHouseFragment
import com.brarato.ui.form.create.CreateBuildAddressDetailForm

class AddressDetailFragment : BaseCreateHouseFragment() {

    companion object {
        fun newInstance(): AddressDetailFragment {
            return AddressDetailFragment()
        }
    }

    override fun setTitleBar(titleBar: TitleBar) {
        titleBar.setTitle("地址详情").setLeftVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CreateBuildAddressDetailForm.create(form)
    }

    /**
     * Stops when the form is invalid. Otherwise the form map itself is extended, so the address
     * keys stay at the top level next to their copies inside estate.
     */
    override fun onNext() {
        if (form.extIsNotValid()) {
            return
        }
        val value = form.getValues(false)
        val estate = hashMapOf<String, Any>()
        value["townId"]?.let { estate["townId"] = it }
        value["districtId"]?.let { estate["districtId"] = it }
        value["address"]?.let { estate["address"] = it }
        value["cityId"]?.let { estate["cityId"] = it }
        // The form's flatname value is stored under the key name inside estate.
        value["flatname"]?.let { estate["name"] = it }
        value["building"]?.let { estate["building"] = it }
        value["cell"]?.let { estate["cell"] = it }
        value["estate"] = estate
        // When no department was chosen, departmentId defaults to 0 and departmentRouter to the
        // string "0".
        if (!value.containsKey("departmentId")) {
            value["departmentId"] = 0
            value["departmentRouter"] = "0"
        }
        start(RentRangeFragment.newInstance(value))
    }
}
