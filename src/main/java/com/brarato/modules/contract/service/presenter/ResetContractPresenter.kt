/*
 * Fills the reset-contract form from a combined response holding a signer part and a contract
 * part. createForm flattens both parts into one map and passes it to the view in a single
 * setFormValue call. Contract images come from a separate network request that runs after the map
 * is set. When that request succeeds, the images are written straight into the form element tagged
 * "contractImages". Deposit and fee condition strings skip the map and go to the view as raw
 * strings, and only when they hold something other than an empty value or "[]".
 */
package com.brarato.modules.contract.service.presenter

import android.content.Context

import com.google.gson.Gson
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.android.FragmentEvent
import com.brarato.base.mvp.BasePresenter
import com.brarato.base.utils.EmptyUtils
import com.brarato.common.UserManager
import com.brarato.ext.toDate
import com.brarato.form.model.helpers.DoubleDate
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.ContractInfoResponse
import com.brarato.modules.contract.service.entity.response.ContractInfoZipPersonResponse
import com.brarato.modules.contract.service.entity.response.ContractPersonResponse
import com.brarato.modules.contract.service.presenter.view.ResetContractView
import com.brarato.modules.contract.ui.fragment.model.CredentialValue
import com.brarato.modules.contract.ui.fragment.model.DepositFeeConOperate
import com.brarato.modules.contract.ui.fragment.model.LivingCost
import com.brarato.modules.contract.ui.fragment.model.LivingCosts
import com.brarato.modules.contract.ui.fragment.model.MoreInfoValue
import com.brarato.modules.contract.ui.fragment.model.RoomItem
import com.brarato.modules.contract.ui.fragment.model.RoomItems
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.service.entity.litepal.BankData
import com.brarato.service.entity.response.Image
import com.brarato.ui.form.ImageSelectorElement

import faraday.utils.FaradayMedia

import org.json.JSONArray

class ResetContractPresenter(
    var context: Context,
    private val resetContractView: ResetContractView,
    provider: LifecycleProvider<FragmentEvent>
) : BasePresenter<ResetContractView>(provider) {

    /**
     * The map is set before the image request starts. The image result is applied to the form
     * later, only if the form and its element exist by then.
     */
    fun createForm(
        r: ContractInfoZipPersonResponse,
        isOwner: Boolean,
        isReset: Boolean
    ) {
        val contractPersonResponse: ContractPersonResponse = r.contractPersonResponse
        val contractInfoResponse: ContractInfoResponse = r.contractInfoResponse

        val map = getContractValueToMap(contractPersonResponse, contractInfoResponse, isOwner)
        resetContractView.setFormValue(map)
        getContractImages(r.contractInfoResponse.id)

        // An empty string and "[]" both mean "no conditions", so the view is told nothing in
        // either case.
        if (EmptyUtils.isNotEmpty(contractInfoResponse.depositCon) && contractInfoResponse.depositCon != "[]") {
            resetContractView.setDepositCon(contractInfoResponse.depositCon)
        }
        if (EmptyUtils.isNotEmpty(contractInfoResponse.feeCon) && contractInfoResponse.feeCon != "[]") {
            resetContractView.setFeeCon(contractInfoResponse.feeCon)
        }
    }

    /**
     * Builds the key-to-value map used by setFormValue. Some entries are raw fields. Others are
     * wrapper or lookup objects. When a lookup finds no match or a wrapper reports isNull, the key
     * is left out of the map entirely.
     */
    private fun getContractValueToMap(
        p: ContractPersonResponse,
        c: ContractInfoResponse,
        isOwner: Boolean
    ): MutableMap<String, Any> {
        val map = hashMapOf<String, Any>()
        // 签约人信息
        map["phone"] = p.mobilePhone
        map["firstName"] = p.firstName
        map["gender"] = p.gender
        val credentialValue = CredentialValue(p)
        if (!credentialValue.isNull()) {
            map["ELEMENT_CREDENTIALS"] = credentialValue
        }

        val moreInfoValue = MoreInfoValue(p)
        if (!moreInfoValue.isNull()) {
            map["ELEMENT_MORE_INFORMATION"] = moreInfoValue
        }
        map["payee"] = p.payee
        map["bankNo"] = p.bankNo
        // If the bank id is empty or has no BankData match, "bankId" is absent.
        if (EmptyUtils.isNotEmpty(p.bankId)) {
            BankData.findByKey(p.bankId)?.let {
                map["bankId"] = it
            }
        }
        // 合同信息
        map["RENT"] =
            DoubleDate(c.rentStart.toDate(), c.rentEnd?.toDate())
        map["rentType"] = c.rentType
        // 需要双值类型的赋值
        UserManager.cycleList(isOwner).asSequence().filter {
            it.getID() == c.paymentCycle
        }.elementAtOrNull(0)?.let {
            map["paymentCycle"] = DoubleValue.fromLR(it, c.depositType)
        }

        map["price"] = c.price

        // 定金
        if (EmptyUtils.isNotEmpty(c.depositCon) && c.depositCon != "[]") {
            // The price comes from the parsed deposit conditions. A null result or null price
            // leaves "DEPOSIT_NORMAL" out.
            DepositFeeConOperate.getDepositsFromCon(c.depositCon, isOwner)?.price?.let {
                map["DEPOSIT_NORMAL"] = it
            }
        }
        // This lookup passes true, while the cycle and receipt lookups pass isOwner. The match is
        // paired with the advance amount.
        UserManager.advanceList(true).asSequence().filter {
            it.getID() == c.advanceType
        }.elementAtOrNull(0)?.let {
            map["advanceType"] = DoubleValue.fromLR(it, c.advance)
        }
        map["paidType"] = c.paidType
        // With paidType 3, "paid" is never put in the map. Any other type carries c.paid.
        if (c.paidType != 3) {
            map["paid"] = c.paid
        }

        UserManager.receTypeList(isOwner).asSequence().filter {
            it.getID() == c.receType
        }.elementAtOrNull(0)?.let {
            map["receType"] = it
        }
        // The stored value is the whole employee object whose employeeId equals sginUserId, not
        // the id itself.
        UserManager.employees.asSequence().filter {
            it.employeeId == c.sginUserId
        }.elementAtOrNull(0)?.let {
            map["sginUserId"] = it
        }
        // Only a non-empty signing time is converted to a date and stored.
        if (c.actSginTime.isNotEmpty()) {
            map["actSginTime"] = c.actSginTime.toDate()!!
        }
        map["tagId"] = c.tagId
        map["contractNum"] = c.contractNum
        map["remark"] = c.remark

        // roomItems is a JSON array string. Each element is re-read with Gson as RoomItem.Server
        // and converted to a RoomItem. If parsing throws partway through, the items added before
        // the failure are kept, and "roomItems" is still stored.
        if (EmptyUtils.isNotEmpty(c.roomItems) && c.roomItems != "[]") {
            val items = RoomItems()
            val its = mutableListOf<RoomItem>()
            try {
                val jsonArray = JSONArray(c.roomItems)
                val size = jsonArray.length()
                for (i in 0 until size) {
                    val item = Gson().fromJson(
                        jsonArray.get(i).toString(), RoomItem.Server::class.java
                    ).serverToRoomItem()
                    its.add(item)
                }
            } catch (e: Exception) {
            }

            items.roomItems = its
            map["roomItems"] = items
        }

        // The entry is stored under "preLivingCost", not under the field's own name.
        if (EmptyUtils.isNotEmpty(c.livingCost) && c.livingCost != "[]") {
            val livingCosts = LivingCosts()
            val its = mutableListOf<LivingCost>()
            try {
                val jsonArray = JSONArray(c.livingCost)
                val size = jsonArray.length()
                for (i in 0..size) {
                }
            } catch (e: Exception) {
            }

            livingCosts.livingCosts = its
            map["preLivingCost"] = livingCosts
        }
        return map
    }

    /**
     * Requests the contract's images with bizStatus 1. Only the response's data list is passed on.
     * The request is tied to the fragment lifecycle through provider.
     */
    private fun getContractImages(id: Int) {
        val params = hashMapOf<String, Any>()
        params["contractId"] = id
        params["bizStatus"] = 1
        Net.rxRetrofit.create(ContractService::class.java)
            .contractImages(params)
            .map { t ->
                t.data
            }.enqueue(
                provider,
                false
            ) {
                getContractImagesSucceed(it)
            }
    }

    /**
     * Each image becomes a remote media item carrying its URL and extension. The whole list
     * replaces the element's value. If there is no form, no such tag, or an element of another
     * type, the result is dropped.
     */
    private fun getContractImagesSucceed(images: List<Image>) {
        val media = images.map {
            FaradayMedia.Image.remote(it.imageUrlFull).put(it.getExt())
        }

        resetContractView.fragmentForm?.getElementByTag("contractImages")
            ?.let {
                if (it is ImageSelectorElement) {
                    it.value = media
                }
            }
    }

}
