/*
 * Builds a read-only booking-contract form from an IntegratedContractResponse. A single pass
 * appends disabled display rows, titles and gaps to a list in on-screen order. Alongside it, the
 * pass writes the underlying raw values into the caller's map under fixed keys. Coded fields get
 * their display text from lookup lists in UserManager and the user preference. The form receives
 * the rows only at the end, so the map entries are all written before the elements change.
 */
package com.brarato.ui.form.create

import com.brarato.base.utils.EmptyUtils
import com.brarato.common.UserManager
import com.brarato.ext.toDate
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TextElement
import com.brarato.form.model.helpers.DoubleDate
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.modules.contract.service.entity.response.IntegratedContractResponse
import com.brarato.modules.contract.ui.fragment.model.CredentialValue
import com.brarato.modules.contract.ui.fragment.model.DepositFeeConOperate
import com.brarato.modules.contract_tenant.element.IdNumElement
import com.brarato.service.entity.litepal.IdCardTypeData
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.TxtElement

class CreateBookInfoForm {
    companion object {
        fun create(
            form: Form,
            r: IntegratedContractResponse,
            values: MutableMap<String, Any>
        ) {
            val contract = r.contract
            val flatmate = r.flatmate

            val list = arrayListOf<Element<*>>()

            // 基本信息
            list.add(TxtElement.lightTitle("基本信息"))
            list.add(TextElement.disable("姓名", flatmate.firstName))
            list.add(TextElement.disable("电话号码", flatmate.mobilePhone))
            // When idNumType matches no entry, the type row is skipped. The same possibly null
            // lookup is also attached to the credential value below.
            val idcardTypeData = IdCardTypeData.findByKey(flatmate.idNumType)
            if (idcardTypeData != null) {
                list.add(TextElement.disable("证件类型", idcardTypeData.name))
            }
            // The alert flag depends only on certificateCode, not on the idNumType used above.
            list.add(
                IdNumElement().showAlert(r.flatmate.certificateCode == 4)
                    .setValue(flatmate.idNum).setTitle("证件号").disable(true).setDecoration(false)
            )

            values["firstName"] = flatmate.firstName
            values["mobilePhone"] = flatmate.mobilePhone

            // Credentials are written only for a non-empty idNum. Otherwise ELEMENT_CREDENTIALS
            // keeps whatever the caller's map already held.
            if (EmptyUtils.isNotEmpty(flatmate.idNum)) {
                val value = CredentialValue(flatmate.idNum, null, null, flatmate.gender)
                value.idcardTypeData = idcardTypeData
                values["ELEMENT_CREDENTIALS"] = value
            }

            // 合同周期
            list.add(TxtElement.lightTitle("合同周期"))
            list.add(
                TextElement.disable(
                    "合同周期",
                    "${contract.rentStart.replace("-", "/")}—${contract.rentEnd.replace("-", "/")}"
                )
            )
            val s = contract.rentStart.toDate()
            val e = contract.rentEnd.toDate()
            // When the fixed-contract setting is on, RENT gets a null end, while the row above
            // still displays rentEnd.
            values["RENT"] = DoubleDate(s, if (UserManager.isOpenContractFixed(false)) null else e)

            // Only rentType 1 and 2 add a type row and write rentType. Any other value adds
            // neither.
            when (contract.rentType) {
                1 -> { // 月租
                    list.add(TextElement.disable("类型", "月租"))
                    values["rentType"] = 1

                    val payment =
                        UserManager.cycleList(false).firstOrNull { it.getID() == contract.paymentCycle }

                    // Only 0 and 99 have their own labels. Any other count is placed after the
                    // prefix as is, so 2 gives "押2".
                    val depositText = when (contract.depositType) {
                        0 -> "无押金"
                        99 -> "押自定义"
                        else -> "押${contract.depositType}"
                    }

                    // Without a matching payment cycle, only the deposit text is shown, and
                    // paymentCycle is not stored.
                    list.add(
                        TextElement.disable(
                            "付款方式",
                            if (payment != null) "${payment.description}/${depositText}" else depositText
                        )
                    )

                    if (payment != null) {
                        val v = DoubleValue.fromLR(payment, contract.depositType)
                        values["paymentCycle"] = v
                    }

                    list.add(TextElement.disable("月租金", "${contract.price} 元"))
                }
                2 -> { // 日租
                    list.add(TextElement.disable("类型", "日租"))
                    list.add(
                        TextElement.disable(
                            "总租金（元）",
                            "${contract.price} 元"
                        )
                    )
                    // This is overwritten with the same value at the later unconditional price
                    // write, so price is set for every rentType.
                    values["price"] = contract.price
                    values["rentType"] = 2
                }
            }

            // 常规押金
            val depositCon = contract.depositCon
            // The deposit row and DEPOSIT_NORMAL are added only when depositCon is non-empty, is
            // not the literal "[]", and parses to a non-null result.
            if (EmptyUtils.isNotEmpty(depositCon) && depositCon != "[]") {
                val depositsFromCon = DepositFeeConOperate.getDepositsFromCon(depositCon, false)
                if (depositsFromCon != null) {
                    list.add(
                        TextElement.disable(
                            "常规押金",
                            "${depositsFromCon.price} 元"
                        )
                    )
                    values["DEPOSIT_NORMAL"] = depositsFromCon.price
                }
            }

            values["price"] = contract.price

            val preference = UserManager.getPreference()

            //付款时间
            val advance =
                preference?.fmContract?.advanceList?.firstOrNull { it.id == contract.advanceType }
            // This is built and stored under advanceType even when no option matches and the left
            // side is null.
            val advanceValue = DoubleValue.fromLR(advance, contract.advance)
            // The text is the option description, then the advance number, then a suffix. Option
            // id 1 gets "天收租" and any other id gets "号收租". With id 1 and advance 3, the text is
            // the description followed by "3天收租". If either side is missing, the text is empty.
            list.add(
                TextElement.disable(
                    "支付时间",
                    if (advanceValue.l != null && advanceValue.r != null)
                        "${advanceValue.l!!.description}${advanceValue.r}${if (advanceValue.l!!.getID() == 1) "天收租" else "号收租"}"
                    else
                        ""
                ).setDecoration(false)
            )
            values["advanceType"] = advanceValue

            // 定金
            list.add(TxtElement.lightTitle("定金"))
            // A null paid is displayed as 0, but the paid key is written only when paid is
            // non-null.
            list.add(TextElement.disable("定金", "${contract.paid ?: 0}元"))
            values["paidType"] = contract.paidType

            // 支付方式
            val receType =
                UserManager.receTypeList(false).firstOrNull { it.getID() == contract.receType }
            // When no receive type matches, a null description is passed to the row.
            list.add(TextElement.disable("支付方式", receType?.description))
            contract.paid?.apply { values["paid"] = this }
            values["receType"] = contract.receType

            values["proofImages"] = contract.proofImages

            list.add(DividerElement.gap())

            list.add(
                TextElement.disable("预定时间", contract.reserveTime)
            )
            list.add(
                TextElement.disable("预计签约时间", contract.sginTime)
                    .setDecoration(false)
            )
            // The !! requires toDate to produce a date for every non-empty sginTime.
            if (!contract.sginTime.isNullOrEmpty()) {
                val date = contract.sginTime.toDate()
                values["actSginTime"] = date!!
            }

            list.add(DividerElement.gap())

            // The whole element set is swapped in one call, replacing whatever the form showed
            // before.
            form.replaceElements(list)
        }
    }
}
