/*
 * Loads the tenant or owner of a contract by contractId and renders them with
 * ContractPersonInfoForm. The contract's billType decides whether the form is editable and whether
 * the save button appears. Saving does no network call; it posts the form values on EventBus as an
 * EVENTBUS_MODIFY_CONTRCT_PERSON_INFO event for a subscriber to handle.
 */
package com.brarato.modules.contract.ui.fragment.detail

import android.view.View

import com.brarato.enumpackage.EventBusEnum
import com.brarato.app.ext.excute
import com.brarato.app.ext.extIsNotValid
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.ContractPersonResponse
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.permission.ContractPermission
import com.brarato.ui.form.create.ContractPersonInfoForm
import com.brarato.ui.fragment.BaseFormFragment

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

/**
 * 合同人
 */
class ContractPersonInfoFragment : BaseFormFragment() {

    override fun viewDidCreated() {
        super.viewDidCreated()
        nextButton.text = "保存修改"
        // Hidden until the loaded billType shows whether editing is allowed.
        nextButton.visibility = View.GONE
        getContractPerson()
    }

    override fun clickNext() {
        super.clickNext()
        // An invalid form stops the save. Otherwise the values travel only by EventBus.
        if (form.extIsNotValid()) return
        form.getValues(false)
                .let {
                    EventBus.getDefault().post(
                            ActivityEvent(EventBusEnum.EVENTBUS_MODIFY_CONTRCT_PERSON_INFO, it))
                }
    }

    // 获取合同租客/房东
    private fun getContractPerson() {
        // A missing argument requests contract 0.
        val contractId = arguments?.getInt("contractId", 0) ?: 0
        Net.rxRetrofit
                .create(ContractService::class.java)
                .contractPerson(contractId)
                .excute(this, CommonSubscribe.newInstanceWithOutProgress(Consumer<ContractPersonResponse> { loadContractPersonSucceed(it) }))
    }

    private fun loadContractPersonSucceed(r: ContractPersonResponse) {
        // Without edit permission the button stays hidden, and the form is built read-only because
        // the third argument is true.
        val editPersonInfoPermission = ContractPermission.hasEditPersonInfoPermission(r.billType)
        nextButton.visibility = if (editPersonInfoPermission) View.VISIBLE else View.GONE
        ContractPersonInfoForm.create(form, r, !editPersonInfoPermission)
    }

}
