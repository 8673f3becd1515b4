/*
 * Builds the payment-receipt part of a tenant contract form and hands it to a Form bound to the
 * given RecyclerView. create() adds the elements in a fixed order, and the ones built later read
 * the ones built earlier through the stored fields. The paid-type switcher drives the rest:
 * changing it toggles the bill list's editability and title. The amount input, picker and image
 * selector hide through predicates tied to the "paidType" and "billList" tags. contractParam picks
 * the contract case (renew, resign, reserve, deposit), which decides what is hidden or editable.
 */
package com.brarato.modules.contract_tenant.form

import androidx.recyclerview.widget.RecyclerView
import com.brarato.common.UserManager
import com.brarato.ext.formatNum
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.modules.contract_tenant.bean.ContractParam
import com.brarato.modules.contract_tenant.bean.ScattCon
import com.brarato.modules.contract_tenant.element.ViewBillElement
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.SwitcherElement
import com.brarato.ui.form.TipElement
import com.brarato.ui.form.TxtElement

/** 选择收款账单 */
class ViewBillForm(
    recyclerView: RecyclerView,
    private val contractParam: ContractParam,
    private val onRefresh: ((scattCon: ScattCon?) -> Unit),
) {

    val form = Form(recyclerView.context, recyclerView)

    private val list = ArrayList<Element<*>>()

    /** 已收金额 */
    var paidElement: InputElement<Float>? = null
        private set

    /** 已收款类型 */
    val payTypeElement: SwitcherElement<Pair<Int, String>>? get() = switchElement
    private var switchElement: SwitcherElement<Pair<Int, String>>? = null

    /** 账单编辑 */
    var viewBillElement: ViewBillElement? = null
        private set

    private val hasPermission = UserManager.hasPermission("BILLFM_SK")

    /**
     * True when action is 2, or when the contract has tagId 5 and a positive parentId.
     */
    private fun isRenew() = contractParam.action == 2 || contractParam.contract.let { it.tagId == 5 && it.parentId > 0 }

    private fun isResign() = contractParam.action == 4 || contractParam.contract.let { it.tagId == 20 && it.parentId > 0 }

    private fun isReserve() = contractParam.run {
        (action == 3 || action == 5 || contract.paidType == 2 || contract.conType?.equals(25) == true)
    }

    /**
     * Action 5 alone is enough; action 4 also needs a positive bookingId (null counts as 0) and
     * conType 25.
     */
    private fun isYFX() = contractParam.run {
        (action == 4 && (contract.bookingId ?: 0) > 0 && contract.conType?.equals(25) == true) || action == 5
    }

    fun create() {
        list.apply {
            if (isYFX()) {
                // A null paid amount becomes 0, and the deposit tip is hidden when the amount is
                // exactly 0.
                val paid = contractParam.contract.paid ?: 0f
                add(TipElement()
                    .setTitle("租客已付定金 ${paid.formatNum()} 元至平台账户，合同生效后，该笔定金将转入贵司账户。")
                    .hidden(paid == 0f))
            }
            // billType must come before billList, because billList reads switchElement's value
            // when it is created.
            add(billType())
            if (hasPermission.not()) {
                // Without the permission, this empty light title is added, and the switcher itself
                // is hidden.
                add(TxtElement.lightTitle(""))
            }
            add(payNumber())
            add(billList())
            add(payType())
            add(payCertificate())
            add(DividerElement.bottom())
        }.also {
            form.replaceElements(it)
        }

    }

    /** 已收款类型 */
    private fun billType(): Element<*> {

        val options = listOf(
            Pair(3, "按账单勾选"),
            Pair(1, "已收款总额")
        )

        // Defaults to option 3 (check bills), and the server gets 3 when the value is null.
        switchElement = SwitcherElement<Pair<Int, String>>("paidType")
            .setOptions(options[0], options[1])
            .setOptionToString { it.second }
            .setValue(options[0])
            .setTitle("已收款类型")
            .setValueToServer { hashMapOf(it.tag to (it.value?.first ?: 3)) }
            .valueChange {
                val value = it.value
                // Choosing option 1 makes the bill list read-only, renames it, and reloads it.
                viewBillElement?.setEditable(value?.first == 3)
                viewBillElement?.setTitle(if (value?.first == 3) "勾选已收款账单" else "账单明细")
                viewBillElement?.reload()
            }
            .setDecoration(false)
            .hidden(hasPermission.not() || isReserve() || isRenew() || isResign()) as SwitcherElement<Pair<Int, String>>

        // When hidden, the switcher is still built and keeps its default 3, so the other
        // predicates act as in check-bills mode.
        return switchElement!!
    }

    /** 已收款总额 */
    private fun payNumber(): Element<*> {
        paidElement = InputElement.float("paid")
            .setHint("请输入")
            .hidden({
                // Shown only when the switcher's value is not 3, or when that value is null.
                switchElement?.value?.first == 3
            }, "paidType")
            .setTitle("已收款总额")
            .setDecoration(false) as InputElement<Float>
        return paidElement!!
    }

    /** 账单明细 name: billList */
    private fun billList(): Element<*> {
        val isCycle = contractParam.contract.rentType == 1
        val school = contractParam.contract.yearSubCon?.isNotEmpty() ?: false

        // True only for the reserve, renew or resign cases; this is passed as ViewBillElement's
        // editable argument.
        val editable = isReserve() || isRenew() || isResign()


        viewBillElement = ViewBillElement("billList", editable, isCycle, school, onRefresh)
        // At creation the switcher holds its default, so the title starts as the check-bills
        // title.
        val checked = switchElement?.value?.first == 3
        viewBillElement?.setTitle(if (checked) "勾选已收款账单" else "账单明细")

        // These cases force the plain detail title, whatever the switcher holds.
        if (isRenew() || isReserve() || isResign()) {
            viewBillElement?.setTitle("账单明细")
        }

        return viewBillElement!!
    }

    /** 收款类型 */
    private fun payType(): Element<*> {
        // The first entry is preselected, and the server gets its ID, or 0 when the value is null.
        val receTypeList = UserManager.receTypeList(false)
        return PickerElement.createInstance<IdentifiableModel>("receType")
            .setOptions(receTypeList)
            .setOptionToString { it.description }
            .setTitle("收款类型")
            .setValueToServer { hashMapOf(it.tag to (it.value?.getID() ?: 0)) }
            .setValue(receTypeList[0])
            .hidden(
                {
                    // hidden only while no bill is chosen (or the chosen one is 0) and bills are checked by hand
                    val first = viewBillElement?.value?.first
                    (first == null || first == 0) && switchElement?.value?.first == 3
                },
                "billList", "paidType"
            )
    }

    /** 凭证图片 */
    private fun payCertificate(): Element<*> {
        return ImageSelectorElement("proofImages")
            .setTitle("收款凭证")
            .hidden(
                {
                    // Same rule as the pay-type picker: hidden while no bill, or bill 0, is chosen
                    // in check-bills mode.
                    val first = viewBillElement?.value?.first
                    (first == null || first == 0) && switchElement?.value?.first == 3
                },
                "billList", "paidType"
            )
    }
}
