/*
 * Builds the deposit and extra-fee parts of a contract form. The two create-default methods insert
 * editable rows into a live Form from stored preferences. The JSON methods parse server lists with
 * Gson and append disabled rows to a list the caller supplies. If parsing throws, the exception is
 * swallowed and the result stays null, so nothing is added. isOwner picks between the flContract
 * and fmContract preference sets. The deposit whose description is "常规押金" is handled separately
 * from the other deposit types.
 */
package com.brarato.modules.contract.ui.fragment.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brarato.common.UserManager
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TextElement
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.ui.form.FeeItemElement
import com.brarato.ui.form.FeeOnElement
import com.brarato.ui.form.TxtElement
import com.brarato.ui.form.model.FeeCon
import com.brarato.ui.form.model.FeeItem
import com.brarato.ui.form.rule.FeeConRule

import io.reactivex.Flowable

/**
 * 收款
 * */
class DepositFeeConOperate {

    companion object {

        /**
         * 添加默认的押金
         * */
        fun createDefaultDeposit(isOwner: Boolean, form: Form) {

            val source = if (isOwner) {
                UserManager.preference?.flContract?.hobbyDepositList
            } else {
                UserManager.preference?.fmContract?.hobbyDepositList
            }

            val depositList = Flowable.fromIterable(source)
            // Deposit types other than "常规押金" become the row options; when no such types exist, no
            // rows are inserted, even if preferences list favourite deposits.
            val depositTypes = UserManager.depositList(isOwner).asSequence().filter { it.description != "常规押金" }.toList()

            if (depositTypes.isEmpty()) return

            depositList.filter { it.description != "常规押金" }
                    .doOnNext { fee ->

                        val index = form.elementPosition("depositCon")

                        // The default value is a FeeItem with 0 as its first argument, the
                        // preference entry, and that entry's fee converted to Float.
                        form.insertElement(index,
                                FeeItemElement.createElement("deposit_d${index}")
                                        .setOptions(depositTypes)
                                        .setHint("必填")
                                        .setCanDelete(true)
                                        .addRule(ConventDepositRule()).setValue(FeeItem(0, fee, fee.fee.toFloat())))
                    }.subscribe({}, {})

        }

        /*添加费用联动*/
        fun createDefaultFeeCon(isOwner: Boolean, form: Form) {

            val source = if (isOwner) {
                UserManager.preference?.flContract?.hobbyFeeList
            } else {
                UserManager.preference?.fmContract?.hobbyFeeList
            }
            val feeList = Flowable.fromIterable(source)

            // The fee-type and cycle option lists are fetched once and shared by every inserted
            // row.
            val types = UserManager.addFeeList(isOwner)

            val cycles = UserManager.feeOnCycleList(isOwner)

            feeList.doOnNext { fee ->

                val index = form.elementPosition("feeCon")

                // The preferred fee cycle and amount prefill the row, so the user starts from the
                // saved defaults.
                form.insertElement(index,
                        FeeOnElement.createElement("feeCon_d${index}", isOwner)
                                .setLeftOption(types)
                                .setRightOption(cycles)
                                .setHint("必填")
                                .setValue(FeeCon(fee, fee.feeCycle, fee.fee.toFloat(), isOwner))
                                .addRule(FeeConRule()))

            }.subscribe({}, {})
        }

        /**
         * Returns the "常规押金" entry of the JSON as a FeeItem carrying its price. Returns null when
         * parsing fails or no entry has that type's ID.
         */
        fun getDepositsFromCon(depositCon: String, isOwner: Boolean): FeeItem? {
            val gson = Gson()
            var serverDeposits: List<FeeItem.Server>? = null
            try {
                serverDeposits = gson.fromJson(depositCon,
                        object : TypeToken<List<FeeItem.Server>>() {}.type)
            } catch (e: Exception) {
            }
            return serverDeposits?.let {
                val normalDeposit = UserManager.depositList(isOwner).asSequence().filter { d -> d.description == "常规押金" }.elementAt(0)
                // Only the first entry whose type matches the normal deposit's ID is used; later
                // duplicates are ignored.
                val s = it.asSequence().filter { i -> i.type == normalDeposit.getID() }.elementAtOrNull(0)
                if (s == null) null else FeeItem(0, normalDeposit, s.price)
            }
        }

        fun createDepositElement(depositCon: String, elements: MutableList<Element<*>>, isOwner: Boolean, isIncludeNormal: Boolean) {
            val gson = Gson()
            var serverDeposits: List<FeeItem.Server>? = null
            try {
                // When isIncludeNormal is false, entries of the normal deposit type are dropped
                // after parsing. For example, [{type:1},{type:3}] becomes just [{type:3}] when 1
                // is that type's ID.
                serverDeposits = if (isIncludeNormal) {
                    gson.fromJson(depositCon, object : TypeToken<List<FeeItem.Server>>() {}.type)
                } else {
                    val allDeposits: List<FeeItem.Server> = gson.fromJson(depositCon, object : TypeToken<List<FeeItem.Server>>() {}.type)
                    allDeposits.asSequence().filter { it.type != getNormalDepositId(isOwner) }.toList()
                }
            } catch (e: Exception) {
            }
            val depositListBeans = if (isOwner) {
                UserManager.preference?.flContract?.depositList
            } else {
                UserManager.preference?.fmContract?.depositList
            }
            // The "押金" title is added only for a non-empty list. Each entry then becomes a
            // disabled text row, for example price 500 showing as "500 元".
            serverDeposits?.let {
                if (it.isNotEmpty()) {
                    elements.add(TxtElement.lightTitle("押金"))
                }

                it.forEach { s ->
                    val depositItem = getDepositTypeModel(depositListBeans, s.type!!)
                    // Entries whose type is not in the preference deposit list produce no row.
                    if (depositItem != null) {
                        elements.add(TextElement.createInstance(null).disable(true)
                                .setTitle(depositItem.description)
                                .setValue("${s.price} 元"))
                    }

                }
            }
        }

        /**
         * 创建加收frame
         * @param isOwner 租客or房东
         * */
        fun createFeeConElement(feeCon: String, elements: MutableList<Element<*>>, isOwner: Boolean) {
            // Extra fees follow the same parse-then-append pattern as deposits, but they become
            // disabled, non-deletable fee rows.
            val gson = Gson()
            var serverFeeCon: List<FeeCon.Server>? = null
            try {
                serverFeeCon = gson.fromJson(feeCon, object : TypeToken<List<FeeCon.Server>>() {}.type)
            } catch (e: Exception) {
            }
            serverFeeCon?.let {

                if (it.isNotEmpty())
                    elements.add(TxtElement.lightTitle("加收费用"))

                it.forEach { s ->
                    val model = getFeeConTypeModel(s.feeType!!, isOwner)
                    // Fee types missing from the preference add-fee list are skipped silently.
                    if (model != null) {
                        elements.add(FeeOnElement.createElement(null, isOwner)
                                .setCanDelete(false)
                                .disable(true)
                                .setValue(FeeCon(model, s.feeCycle, s.fee, isOwner)))
                    }
                }

            }
        }

        /**
         * Returns the first model whose getID() equals type, or null when the list is null or
         * nothing matches.
         */
        private fun getDepositTypeModel(depositList: List<IdentifiableModel>?, type: Int): IdentifiableModel? {
            return depositList?.asSequence()?.filter { it.getID() == type }?.elementAtOrNull(0)
        }

        private fun getFeeConTypeModel(type: Int, isOwner: Boolean): IdentifiableModel? {
            val addFeeList = if (isOwner) {
                UserManager.preference?.flContract?.addFeeList
            } else {
                UserManager.preference?.fmContract?.addFeeList
            }

            // Matches on the id property, whereas the deposit lookup compares getID().
            return addFeeList?.asSequence()?.filter { it.id == type }?.elementAtOrNull(0)
        }

        /**
         * Gives the ID of the first deposit type described as "常规押金", taken from
         * UserManager.depositList rather than from preferences.
         */
        fun getNormalDepositId(isOwner: Boolean): Int {
            val normalDeposits = UserManager.depositList(isOwner).filter {
                it.description == "常规押金"
            }
            return normalDeposits[0].getID()
        }


    }


}
