/*
 * Turns the contract settings in UserManager.preference into option lists, default choices, preset
 * fee items and yes/no flags for a contract form. Most lookups read configs, which picks
 * flContract or fmContract from the shared companion isOwner flag, so isOwner must be set before
 * those calls; a few methods read fmContract or flContract directly whatever its value.
 * getCycleOptions and getAdvanceOptions also write their flagged default into the companion fields
 * as a side effect, so defCycle and defAdvance stay unset until those methods have run.
 */
package com.brarato.modules.contract_tenant.model

import com.brarato.common.UserManager
import com.brarato.modules.contract_tenant.bean.CostItem
import com.brarato.modules.contract_tenant.bean.PriceResponse
import com.brarato.service.entity.response.PreferencesResponse

class ContractPrefs {

    companion object {
        /**
         * Shared by all instances and overwritten on each getAdvanceOptions call that meets an
         * isHobby entry; a call that meets none leaves the old value.
         */
        var defAdvance: PreferencesResponse.AdvanceListBean? = null
        var defCycle: PreferencesResponse.CycleListBean? = null
        /**
         * Chooses between flContract and fmContract in configs.
         */
        var isOwner = false
    }

    /**
     * Read once at construction, so this instance keeps the preference object it saw then.
     */
    private val prefs = UserManager.preference
    /**
     * A getter, so it is re-evaluated on each access and follows later changes to isOwner.
     */
    private val configs: PreferencesResponse.ContractBean? get() = if (isOwner) prefs?.flContract else prefs?.fmContract

    //印章
    val isSealOn = prefs?.comm?.bestSign == 1

    fun getCycleOptions(hasChannel: Boolean): ArrayList<PreferencesResponse.CycleListBean> {
        val options = ArrayList<PreferencesResponse.CycleListBean>()

        configs?.cycleList?.forEach {
            // Hidden entries are skipped; with a channel, only ids below 13 are kept, e.g. id 13
            // is dropped when hasChannel is true.
            if (it.isShow && (!hasChannel || (hasChannel && it.id < 13))) {
                options.add(it)
            }

            // Checked for every entry, even hidden or filtered ones; the last flagged entry wins.
            if (it.isHobby) {
                defCycle = it
            }
        }
        return options
    }

    fun findPayCycle(id: Int): PreferencesResponse.CycleListBean? {
        return configs?.cycleList?.firstOrNull { it.id == id }
    }

    fun getAdvanceOptions(): List<PreferencesResponse.AdvanceListBean> {
        val options = mutableListOf<PreferencesResponse.AdvanceListBean>()
        configs?.advanceList?.forEach {
            if (it.isShow) {
                options.add(it)
            }
            if (it.isHobby) {
                defAdvance = it
            }
        }

        return options
    }

    fun findAdvanceType(id: Int): PreferencesResponse.AdvanceListBean? {
        return configs?.advanceList?.firstOrNull { it.id == id }
    }

    fun getDefaultFees(): ArrayList<CostItem> {
        val fees = ArrayList<CostItem>()
        configs?.hobbyDepositList?.let { deposits ->
            deposits.forEach { fee ->
                if (fee.name != null && fee.name != "常规押金") {
                    val costType = fee.feeType
                    val costItem = CostItem(costType, fee.name, fee.fee.toFloat())
                    fees.add(costItem)
                }
            }

        }
        configs?.hobbyFeeList?.forEach { fei ->
            val cycle = fei.feeCycle
            // A feeCycle of 99 is stored as 14, so getCycleName(14) supplies its label "一次付清".
            val realCycle = if (cycle == 99) {
                14
            } else {
                cycle
            }
            val costItem =
                CostItem(fei.feeType, fei.name, fei.fee.toFloat(), realCycle, getCycleName(realCycle))
            fees.add(costItem)
        }

        return fees
    }

    fun findFeeName(id: Int): String {
        // Gives an empty string when prefs is null or no bill has this id.
        return prefs?.billList?.firstOrNull { it.id == id }?.name ?: ""
    }

    fun getContainFees(selected: List<Int>? = null): List<PreferencesResponse.HobbyBean> {
        val containFees = mutableListOf<PreferencesResponse.HobbyBean>()
        // Bills with the selected ids go in first, then the fmContract rent fee types, whatever
        // isOwner is.
        selected?.let { ids ->
            prefs?.billList?.forEach { bill ->
                if (ids.contains(bill.id)) {
                    val hobby = PreferencesResponse.HobbyBean()
                    hobby.id = bill.id
                    hobby.name = bill.name
                    hobby.isShow = true
                    containFees.add(hobby)
                }
            }

        }
        prefs?.fmContract?.rentFeeTypeList?.let {
            containFees.addAll(it)
        }
        // distinctBy keeps the first item per id, so a selected bill (isShow true) wins. Example:
        // id 5 selected and also in rentFeeTypeList with isShow false is still returned.
        return containFees.distinctBy { it.id }.filter { it.isShow }
    }

    fun hasContainFee(): Boolean {
        val feeList = prefs?.fmContract?.rentFeeTypeList?.filter { it.isShow }

        return !feeList.isNullOrEmpty()
    }

    fun getNormalDeposit(): PreferencesResponse.DepositListBean? {
        return configs?.depositList?.find {
            it.name == "常规押金"
        }
    }

    fun lockPrice(): Boolean {
        return UserManager.discountPermission() == 4
    }

    //押金期限
    fun getDepositList(): List<PreferencesResponse.HobbyBean> {
        return prefs?.fmContract?.depositCycle?.filter { it.isShow } ?: arrayListOf()
    }

    fun getPrice(price: PriceResponse?, cycleId: Int?): Float? {
        // Only cycle ids 1, 2, 3, 6 and 12 map to a price; any other id gives null.
        val months = when (cycleId) {
            1 -> {
                price?.monthRe
            }
            2 -> {
                price?.monthTRe
            }
            3 -> {
                price?.quarterRe
            }
            6 -> {
                price?.halfYearRe
            }
            12 -> {
                price?.yearRe
            }
            else -> null
        }

        // Null when the chosen price entry is missing or not enabled.
        return if (months?.enable == true) {
            months.price
        } else {
            null
        }
    }

    fun isIdCardRequired(): Boolean {
        return prefs?.contractCheck?.idPhoto == 1
    }

    //人员信息维护
    fun isPersonnalInfoRequired(): Boolean {
        return prefs?.contractCheck?.pcsInfo == 1
    }

    fun isRentDurationLocked():Boolean{
        return prefs?.contractCheck?.fmSpanFixed == 1
    }
    //租赁期限
    fun getRentDuration(): ArrayList<Pair<Int,String>> {

        val list = ArrayList<Pair<Int,String>>()
        configs?.spanList?.forEach { bean ->
          if (bean.isShow){
              list.add(Pair(bean.id,bean.name))
          }
        }
        // Falls back to fixed durations when no shown span is configured.
        if (list.size == 0){
            list.add(Pair(1,"1月"))
            list.add(Pair(3,"3月"))
            list.add(Pair(6,"6月"))
            list.add(Pair(12,"1年"))
            list.add(Pair(24,"2年"))
        }
        return list
    }

    fun getOwnerRentDuration(): ArrayList<Pair<Int,String>> {

        val list = ArrayList<Pair<Int,String>>()
        // Always reads flContract, whatever isOwner is.
        prefs?.flContract?.spanList?.let {
           list.addAll(it.filter { it.isShow }.map { Pair(it.id,it.name) })
        }

        if (list.size == 0){
            list.add(Pair(36,"3年"))
            list.add(Pair(48,"4年"))
            list.add(Pair(60,"5年"))
            list.add(Pair(72,"6年"))
            list.add(Pair(96,"8年"))
        }
        return list
    }

    /**
     * Ids outside this table give an empty string.
     */
    fun getCycleName(cycleId: Int): String {
        return when (cycleId) {
            2 -> "付2"
            1 -> "付1"
            3 -> "付3"
            4 -> "付4"
            5 -> "付5"
            6 -> "付6"
            12 -> "付12"
            13 -> "随租金付"
            14 -> "一次付清"
            else -> ""
        }
    }
}
