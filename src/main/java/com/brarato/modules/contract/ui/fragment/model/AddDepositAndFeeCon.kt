/*
 * Rebuilds the deposit and fee rows of a contract form from JSON strings saved on the server. Each
 * public method reads option lists from UserManager for the owner or tenant side and decodes the
 * JSON into entries. It keeps only entries whose type id matches an option, then inserts one
 * editable element per entry at the current position of a fixed anchor element. Malformed JSON
 * yields no rows instead of an error.
 */
package com.brarato.modules.contract.ui.fragment.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brarato.base.utils.EmptyUtils
import com.brarato.common.UserManager
import com.brarato.form.helper.Form
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.ui.form.FeeItemElement
import com.brarato.ui.form.FeeOnElement
import com.brarato.ui.form.model.FeeCon
import com.brarato.ui.form.model.FeeItem
import com.brarato.ui.form.rule.FeeConRule
import io.reactivex.Flowable

/**
 * 添加押金和费用条款
 */
class AddDepositAndFeeCon {
    companion object {
        /**
         * 添加押金条款（常规押金除外）
         * [depositCon] 押金列表 String
         */
        fun addDeposit(depositCon: String, isOwner: Boolean, form: Form) {
            // Options exclude the type described as "常规押金", so parsed deposits of that type find
            // no match and are dropped.
            val deposits = UserManager.depositList(isOwner).asSequence().filter {
                it.description != "常规押金"
            }.toList()

            // With no options left, nothing could match, so the form is left untouched.
            if (deposits.isEmpty()) {
                return
            }

            if (EmptyUtils.isNotEmpty(depositCon)) {
                val usedDeposits = getDeposits(depositCon, deposits)

                if (usedDeposits.isNotEmpty()) {
                    // No scheduler is set, so the stream runs synchronously on the calling thread.
                    // The empty error handler means an exception during an insert silently stops
                    // the remaining items.
                    Flowable.fromIterable(usedDeposits)
                        .filter {
                            it.type.description != "常规押金"
                        }
                        .doOnNext { item ->
                            val position = form.elementPosition("depositCon")
                            form.insertElement(
                                position,
                                FeeItemElement
                                    .createElement("deposit_v$position")
                                    .setOptions(deposits)
                                    .setHint("必填")
                                    .setCanDelete(true)
                                    .addRule(ConventDepositRule())
                                    .setValue(item)
                            )
                        }
                        .subscribe({}, {})
                }
            }
        }

        /**
         * 添加费用条款
         * [feeCon] 费用条款 String
         */
        fun addFeeCon(feeCon: String, isOwner: Boolean, form: Form) {
            // There is no early return on empty option lists here; with no fee types, every entry
            // fails to match and nothing is inserted.
            if (EmptyUtils.isNotEmpty(feeCon)) {
                val addFees = UserManager.addFeeList(isOwner)
                val feeOnCycles = UserManager.feeOnCycleList(isOwner)
                val usedFeeCons = getFeeCons(feeCon, addFees, isOwner)
                if (usedFeeCons.isNotEmpty()) {
                    Flowable.fromIterable(usedFeeCons)
                        .doOnNext { item ->
                            val position = form.elementPosition("feeCon")

                            form.insertElement(
                                position,
                                FeeOnElement.createElement("feeCon_v${position}", true)
                                    .setLeftOption(addFees)
                                    .setRightOption(feeOnCycles)
                                    .setHint("必填")
                                    .setValue(item)
                                    .addRule(FeeConRule())
                            )
                        }
                        .subscribe({}, {})
                }
            }
        }

        /**
         * Decodes a JSON array of FeeItem.Server and keeps the entries whose type id is among the
         * options, with that option as the type. Example: options with ids 3 and 5 and entries of
         * type 3 and 4 give one FeeItem of type 3. An entry without a type throws outside the try
         * block.
         */
        private fun getDeposits(depositCon: String, list: List<IdentifiableModel>): List<FeeItem> {
            val usedDeposits = mutableListOf<FeeItem>()
            val gson = Gson()
            val serverDeposits: List<FeeItem.Server>? = try {
                gson.fromJson<List<FeeItem.Server>>(depositCon, object : TypeToken<List<FeeItem.Server>>() {}.type)
            } catch (e: Exception) {
                null
            }

            serverDeposits?.forEach { item ->
                val type = getTypeModel(item.type!!, list)
                if (type != null) {
                    usedDeposits.add(FeeItem(item.index, type, item.price))
                }
            }

            return usedDeposits
        }

        /**
         * Works like getDeposits, matching on feeType and copying cycle, fee and isOwner unchecked
         * into each FeeCon; a missing feeType throws.
         */
        private fun getFeeCons(
            feeCon: String,
            list: List<IdentifiableModel>,
            isOwner: Boolean
        ): List<FeeCon> {
            val usedFeeCons = mutableListOf<FeeCon>()
            val gson = Gson()
            val serverFeeCons: List<FeeCon.Server>? = try {
                gson.fromJson<List<FeeCon.Server>>(feeCon, object : TypeToken<List<FeeCon.Server>>() {}.type)
            } catch (e: Exception) {
                null
            }

            serverFeeCons?.forEach { item ->
                val type = getTypeModel(item.feeType!!, list)
                if (type != null) {
                    usedFeeCons.add(FeeCon(type, item.feeCycle, item.fee, isOwner))
                }
            }

            return usedFeeCons
        }

        /**
         * Returns the first model whose id equals type, or null; with duplicate ids, the earliest
         * in the list wins.
         */
        private fun getTypeModel(type: Int, models: List<IdentifiableModel>): IdentifiableModel? {
            return models.asSequence().filter { m -> m.id == type }.elementAtOrNull(0)
        }
    }
}
