/*
 * Holds the launch parameters of a tenant contract screen, read once from an Intent, together with
 * the data that is loaded later for that screen. Each suspend loader calls the contract API and
 * stores its result in a mutable field, and the screen reads these fields afterwards. The action
 * code sets the title and button text and decides which loaders do any work. getOldContract and
 * getBookingInfo both write contract, so the one that finishes last decides its value. Item names
 * that a loaded contract leaves blank are filled in from the cached settings tree on the IO
 * dispatcher.
 */
package com.brarato.modules.contract_tenant.bean

import android.content.Intent
import android.graphics.Color
import com.brarato.common.UserManager
import com.brarato.ext.colour
import com.brarato.ext.bold
import com.brarato.ext.getInt
import com.brarato.ext.getString
import com.brarato.ext.RichText
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.net.Net
import com.brarato.service.entity.response.ChannelResponse
import com.brarato.service.entity.response.CompanyInfoResponse
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.brarato.modules.contract_tenant.model.ContractAction

class ContractBag(data: Intent) : Serializable {

    /**
     * A missing integer extra becomes 0, so 0 acts as "absent" for ids; for example, contractId 0
     * makes getOldContract return at once.
     */
    val action = data.getInt("action", 0)
    val bizType = data.getInt("bizType", 0)
    val houseId = data.getInt("houseId", 0)
    val roomId = data.getInt("roomId", 0)
    val buildingId = data.getInt("buildingId", 0)
    val addressFull = data.getString("addressFull")
    val fullName = data.getString("fullName")
    val mobilePhone = data.getString("mobilePhone")
    val binding = data.getInt("binding", 0)
    val contractId = data.getInt("contractId", 0)
    val modifyFlag = data.getInt("modifyFlag", 0)
    /**
     * Key to transfer booking id, involve action 5
     */
    val bookingId = data.getInt("bookingId", 0)

    /**
     * Both labels are computed once, on first access, from action; any action other than RESET,
     * RENEW or MODIFY gets the default label.
     */
    val title by lazy { when (action) { ContractAction.RESET -> "重置合同"; ContractAction.RENEW -> "续租合同"; ContractAction.MODIFY -> "修改合同"; else -> "租客登记" } }
    val nextButton by lazy { when (action) { ContractAction.RESET -> "确认重置"; ContractAction.RENEW -> "确认续租"; ContractAction.MODIFY -> "确认修改"; else -> "创建合同" } }

    var company: CompanyInfoResponse? = null
    var companyAuthed = false
    var price: PriceResponse? = null
    var contract: ContractParam? = null
    var channels: List<ChannelResponse>? = null
    var fish: FishCnt? = null
    var fishTip: CharSequence? = null

    private val api: ContractApi by lazy {
        Net.jsonRetrofit.create(ContractApi::class.java)
    }

    // 获取公司信息
    suspend fun getCompanyInfo() {
        // Unlike getAuthStatus and getPrice, this loader catches nothing, so an API failure
        // reaches the caller.
        company = api.getCompanyInfo()
    }

    // 获取认证状态
    suspend fun getAuthStatus() {
        try {
            // Only authStatus 4 counts as authed; any failure leaves companyAuthed false.
            companyAuthed = api.getCompanyAuthStatus(houseId).authStatus == 4
        } catch (ignored: Exception) {}
    }

    // 获取租金价格
    suspend fun getPrice() {
        try {
            price = api.getRentPrice(houseId, roomId)
        } catch ( e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun getOldContract() {
        if (contractId == 0) return
        contract = api.getContractInfo(contractId)

        contract?.contract?.apply { yearSubCon = yearSubs }
        // When the loaded contract has no contractType, the value 1 is used.
        contract?.apply { contractType = this@ContractBag.contract?.contract?.contractType ?: 1 }
        if(contract?.contract?.payCycle == 2) contract?.contract?.payCycle = 0

        // find item name.
        withContext(Dispatchers.IO) {
            // Only blank names are replaced, and an item with no match in the settings tree gets
            // an empty string.
            contract?.contract?.roomItems?.forEach {
                if (it.iname.isEmpty())
                    it.iname = findItemName(it)
            }
        }
    }

    suspend fun getBookingInfo() {
        if (action != ContractAction.YFX) return
        // Overwrites any contract that was loaded earlier with the booking converted to contract
        // params.
        contract = api.getBookingInfo(bookingId).convertToContractParams()
    }

    /**
     * Searches three levels: the catalog id must equal typeId, its child id must equal subTypeId
     * and the leaf id must equal itemId; the first match returns. With typeId 3, subTypeId 7 and
     * itemId 12, the result is the name of leaf 12 under 7 under 3.
     */
    private fun findItemName(room: RoomItem): String {
        UserManager.getSettingItems().forEach { catalog ->
            catalog.chList.forEach { catalog2 ->
                catalog2.chList.forEach { item ->
                    if (room.typeId == catalog.id && room.subTypeId == catalog2.id && room.itemId == item.id) {
                        return item.name
                    }
                }
            }
        }
        return ""
    }

    suspend fun getChannels() {
        val channels = api.getOnlineChannels(houseId, roomId)
        // Keeps only channels whose onlineFlag is 1 and renames matching items in place; if data
        // is null, channels becomes null, not empty.
        this.channels = channels.data?.filter { it.onlineFlag == 1 }?.map {
            // 新签电子合同渠道的标题显示为“常规”
            if (it.channelType == 0 && it.channelName == "新签电子合同") {
                it.title = "常规"
            }
            it
        }
    }

    suspend fun getXianYuTip() {
        if (action != ContractAction.CREATE) return
        val cnt = api.getFishOrderCount()
        // The order of the checks matters: specialCityFlag 1 wins even when effectiveDays is 0.
        // Otherwise 0 days gives the expired text, and any other count, such as 15, is shown bold
        // and coloured.
        fishTip = when {
            cnt.specialCityFlag == 1 -> "闲鱼在线签约越多，展示越靠前"
            cnt.effectiveDays == 0 -> RichText("\"在线签约\"流量标签", "已过期".colour(Color.parseColor("#FEDA45")).bold, "，点击申请 →")
            else -> RichText("\"在线签约\"流量标签还有", cnt.effectiveDays.toString().colour(Color.parseColor("#FEDA45")).bold, "天权益，查看详情规则 →")
        }
        fish = cnt
    }

    suspend fun getDisableRange() {
        // YFX and RESERVE return early; for the other actions the payload holds bizType and
        // billType 1, and RESET also adds contractId.
        if (action == ContractAction.YFX || action == ContractAction.RESERVE) return
        val payload = hashMapOf(
                "bizType" to bizType,
                "billType" to 1
        )
        if (action == ContractAction.RESET) payload["contractId"] = contractId
        if (bizType == 2) roomId else houseId
    }

}
