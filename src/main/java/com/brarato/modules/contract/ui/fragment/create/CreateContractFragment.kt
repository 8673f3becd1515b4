/*
 * Builds the contract-creation form. For a non-owner creating a contract or converting a booking,
 * it first fetches the rent price and online channels of the house in the arguments; otherwise it
 * builds at once. newForm passes these results and the house identifiers in a DataBag to
 * CreateContractForm. fillForm then applies saved values, default deposit and fee rows and
 * delivery items, and super.createForm renders last.
 */
package com.brarato.modules.contract.ui.fragment.create

import android.os.Bundle
import com.brarato.enumpackage.ContractActionEnum
import com.brarato.modules.contract.ui.fragment.model.DepositFeeConOperate
import com.brarato.modules.contract.ui.fragment.model.GoodDeliveryOperate
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.house.service.api.HouseService
import com.brarato.net.Net
import com.brarato.service.entity.response.ChannelResponse
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.RentPriceResponse
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.ui.form.create.CreateContractForm
import com.brarato.ui.form.create.DataBag
import kotlinx.coroutines.launch

/**
 * 创建合同
 */
class CreateContractFragment : ContractFragment() {

    companion object {
        fun newInstance(bundle: Bundle?): CreateContractFragment {
            val fragment = CreateContractFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val searchHouseResponse by lazy {
        arguments?.getSerializable("searchHouse") as? SearchHouseResponse
    }
    private val name by lazy {
        arguments?.getString("name")
    }
    private val phone by lazy {
        arguments?.getString("phone")
    }

    override fun createForm() {
        // Only this branch waits for network data; owners and other actions get a form with no
        // price or channels.
        if (!isOwner && (contractActionEnum == ContractActionEnum.ACTION_CREATE ||
                    contractActionEnum == ContractActionEnum.ACTION_BOOK_TO_CREATE)
        ) {
            loadData()    //加载信息
        } else {
            newForm(null, null)
        }
    }

    private fun loadData() {
        // Without a house argument this returns before any request, and no form is built from this
        // path.
        val house = searchHouseResponse ?: return//通过房屋id，房间id获取底价和渠道
        // 需要请求到数据
        val houseId = house.houseId
        val roomId = house.roomId
        var price: RentPriceResponse? = null
        var channel: CommonResponse<ChannelResponse>? = null

        // 请求结束后（无论成功与否）创建表单
        launch {
            price = Net.jsonRetrofit
                .create(HouseService::class.java)
                .getRentPrice(houseId, roomId)
            channel = Net.jsonRetrofit
                .create(ContractApi::class.java)
                .getOnlineChannels(houseId, roomId)
        }.invokeOnCompletion {
            // The completion handler runs on success, failure or cancellation, so the form is
            // built from whatever arrived, e.g. a price but null channels.
            newForm(price, channel?.data)
        }
    }

    /**
     * A missing house yields 0 for houseId, roomId and bizType; the rows must exist before
     * fillForm sets values, and rendering comes last.
     */
    private fun newForm(priceBack: RentPriceResponse?, channelsBack: List<ChannelResponse>?) {
        //字段处理类

        val bag = DataBag(
            houseId = searchHouseResponse?.houseId ?: 0,
            roomId = searchHouseResponse?.roomId ?: 0,
            bizType = searchHouseResponse?.bizType ?: 0,
            form = form,
            baseMyFragment = this@CreateContractFragment,
            contractActionEnum = contractActionEnum,
            rentPrice = priceBack,
            channels = channelsBack
        )
        //创建form
        CreateContractForm.create(bag, name, phone)
        //设置 row
        fillForm()
        //渲染
        super.createForm()
    }

    private fun fillForm() {
        //填充数据（仅当键全为 String 且值全不为 null 时）
        (data.getSerializable("value") as? Map<*, *>)
            ?.takeIf { map -> map.keys.all { it is String } && map.values.all { it is Any } }
            ?.let {
                // The key check above proves String keys at runtime, which the generic cast itself
                // cannot check.
                @Suppress("UNCHECKED_CAST")
                setValue(it as Map<String, Any>)
            }

        //设置押金
        if (contractActionEnum == ContractActionEnum.ACTION_CREATE) {
            // Default deposit and fee rows are added only for a plain create, not for a booking
            // conversion.
            DepositFeeConOperate.createDefaultDeposit(isOwner, form)
            DepositFeeConOperate.createDefaultFeeCon(isOwner, form)
        }
        //设置交付
        searchHouseResponse?.let {

            // Called once with 1 and once with 2, each time with the same house identifiers.
            GoodDeliveryOperate.getDefaultItems(
                form,
                1,
                it.bizType,
                it.houseId,
                it.roomId,
                this@CreateContractFragment
            )
            GoodDeliveryOperate.getDefaultItems(
                form,
                2,
                it.bizType,
                it.houseId,
                it.roomId,
                this@CreateContractFragment
            )
        }
    }

}
