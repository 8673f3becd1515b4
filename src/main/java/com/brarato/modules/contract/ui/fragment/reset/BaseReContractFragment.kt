/*
 * Shared base for the reset and renewal contract screens. It reads a serialized
 * ContractInfoZipPersonResponse from the arguments, loads rent price and online channels, then
 * builds the contract form and lets ResetContractPresenter fill it in. The presenter calls back
 * into the fragment through setDepositCon, setFeeCon, setFormValue and getFragmentForm. The form
 * is built in the completion handler of the loading coroutine, so newForm and then checkPhone run
 * only after both requests have ended. For renewals, newForm also hides the tenant fields and
 * locks the tenant tag picker.
 */
package com.brarato.modules.contract.ui.fragment.reset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brarato.enumpackage.ContractActionEnum
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.modules.contract.service.entity.response.ContractInfoResponse
import com.brarato.modules.contract.service.entity.response.ContractInfoZipPersonResponse
import com.brarato.modules.contract.service.presenter.ResetContractPresenter
import com.brarato.modules.contract.service.presenter.view.ResetContractView
import com.brarato.modules.contract.ui.fragment.create.ContractFragment
import com.brarato.modules.contract.ui.fragment.model.AddDepositAndFeeCon
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.element.PhoneElement
import com.brarato.modules.house.service.api.HouseService
import com.brarato.net.Net
import com.brarato.net.NetErrorHandler
import com.brarato.service.entity.response.ChannelResponse
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.RentPriceResponse
import com.brarato.ui.form.create.CreateContractForm
import com.brarato.ui.form.create.DataBag

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

open class BaseReContractFragment: ContractFragment(),
        ResetContractView {

    /**
     * Created lazily, so one presenter instance serves the fragment across view recreations.
     */
    private var resetContractPresenter: ResetContractPresenter? = null

    /**
     * Builds the presenter only on the first call, but re-attaches it on every view creation
     * before the superclass builds the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (resetContractPresenter == null) {
            resetContractPresenter = ResetContractPresenter(requireContext(), this, this)
        }
        resetContractPresenter?.attach(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    /**
     * Presenter callback that applies the deposit condition to the current form, taking the owner
     * flag into account.
     */
    override fun setDepositCon(depositCon: String) {
        AddDepositAndFeeCon.addDeposit(depositCon, isOwner, form)
    }

    override fun setFeeCon(feeCon: String) {
        AddDepositAndFeeCon.addFeeCon(feeCon, isOwner, form)
    }

    /**
     * Presenter callback that forwards the field values to the inherited setValue.
     */
    override fun setFormValue(values: Map<String, Any>) {
        setValue(values)
    }

    override fun getFragmentForm(): Form = form

    /**
     * If there are no arguments, or no ContractInfoZipPersonResponse under the key, this returns
     * without building a form.
     */
    override fun createForm() {
        val arguments = arguments
        if (arguments != null) {
            val contractPerson = arguments.getSerializable("contractInfoZipPersonResponse") as? ContractInfoZipPersonResponse
                    ?: return
            val contractInfo = contractPerson.contractInfoResponse
            val houseId = contractInfo.houseId
            val roomId = contractInfo.roomId
            // These are captured by the coroutine and read by the completion handler. If
            // getRentPrice throws, getOnlineChannels never runs, so both stay null.
            var houseRentInfo: RentPriceResponse? = null
            var channelInfo: CommonResponse<ChannelResponse>? = null
            // load rent price and channels first, then build the form even if loading failed
            launch {
                houseRentInfo = Net.jsonRetrofit.create(HouseService::class.java).getRentPrice(houseId, roomId)
                channelInfo = Net.jsonRetrofit.create(ContractApi::class.java).getOnlineChannels(houseId, roomId)
            }.invokeOnCompletion {
                // Only the channel list is passed on, never the CommonResponse wrapper.
                newForm(houseRentInfo, channelInfo?.data, contractPerson.contractInfoResponse)
                // Runs after newForm so that the phone element already holds the presenter's
                // value.
                checkPhone(form)
            }

        }
    }

    /**
     * Order matters: CreateContractForm adds the elements, the superclass runs its own setup, the
     * presenter fills in the values, and only then are the renewal fields hidden.
     */
    private fun newForm(rentPrice: RentPriceResponse?, channels: List<ChannelResponse>?, contractInfo: ContractInfoResponse) {
        val houseId = contractInfo.houseId
        val roomId = contractInfo.roomId
        val bizType = contractInfo.bizType
        val dataBag = DataBag(houseId, roomId, bizType, form, this, contractActionEnum, rentPrice, channels)

        CreateContractForm.create(dataBag)
        super.createForm()
        val arguments = arguments
        if (arguments != null) {
            // This hard cast depends on createForm having already returned early when this
            // argument was missing or of another type.
            val contractPerson = arguments.getSerializable("contractInfoZipPersonResponse") as ContractInfoZipPersonResponse
            // The last argument is true only for ACTION_RESET, so renewals get false.
            resetContractPresenter?.createForm(contractPerson, isOwner,
                    contractActionEnum == ContractActionEnum.ACTION_RESET)
        }
        //为续租将租客和基本信息的字段隐藏
        if (contractActionEnum == ContractActionEnum.ACTION_RENEW && form != null) {
            (form!!.getElementByTag("基本信息") as? Element)?.hidden(true)?.evaluateHidden()
            (form!!.getElementByTag("phone") as? Element)?.hidden(true)?.evaluateHidden()
            (form!!.getElementByTag("firstName") as? Element)?.hidden(true)?.evaluateHidden()
            (form!!.getElementByTag("gender") as? Element)?.hidden(true)?.evaluateHidden()
            (form!!.getElementByTag("ELEMENT_CREDENTIALS") as? Element)?.hidden(true)?.evaluateHidden()
            (form!!.getElementByTag("ELEMENT_MORE_INFORMATION") as? Element)?.hidden(true)?.evaluateHidden()

            // On renewal the tag picker is set to the fixed value 5 and locked.
            val tagIdElement = form!!.getElementByTag("tagId") as? PickerElement
            tagIdElement?.let {
                it.value = 5
                //禁用租客标签
                it.disable(true)
            }
        }
    }

    /**
     * Only a phone value of exactly 11 characters triggers the lookup. A null phone, or one of any
     * other length, skips it.
     */
    private fun checkPhone(valueForm: Form) {
        val phoneElement = PhoneElement.get(valueForm)
        val phone = phoneElement?.value
        if (phone?.length == 11) {
            // Runs in a fresh MainScope, with errors routed to NetErrorHandler. The response is
            // written into the form through setAuthInfo.
            MainScope().launch(NetErrorHandler) {
                val response = Net.jsonRetrofit.create(ContractApi::class.java).flatmateInfo(phone)
                CreateContractForm.setAuthInfo(valueForm, response)
            }
        }
    }
}
