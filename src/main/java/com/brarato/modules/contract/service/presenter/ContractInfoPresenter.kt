/*
 * Loads one contract's details together with the signer's personal data, turns them into a
 * read-only list of form elements for the view, and then fetches the contract's attachment images.
 * getContractAndPersonInfo zips two requests into one combined response. On success the view
 * receives that response, an owner flag and the finished element list, and only after that is the
 * attachment request sent. The contract id saved by the first call is the one the attachment
 * request later uses. Deleting a contract is a separate path that runs only after the user
 * confirms a dialog.
 */
package com.brarato.modules.contract.service.presenter

import android.content.Context

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import com.brarato.app.ext.excute
import com.brarato.app.ext.extDialog
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PushElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextElement
import com.brarato.form.model.helpers.Convert
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.ContractInfoResponse
import com.brarato.modules.contract.service.entity.response.ContractInfoZipPersonResponse
import com.brarato.modules.contract.service.entity.response.ContractPersonResponse
import com.brarato.modules.contract.service.presenter.view.ContractInfoView
import com.brarato.modules.contract.ui.fragment.model.DepositFeeConOperate
import com.brarato.modules.contract.ui.fragment.model.GoodDeliveryOperate
import com.brarato.modules.contract.ui.fragment.model.LivingCosts
import com.brarato.modules.contract.ui.fragment.model.RoomItems
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.EmptyResponse
import com.brarato.service.entity.response.Image
import com.brarato.common.UserManager
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.utils.EmptyUtils

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

import org.jetbrains.anko.bundleOf

/**
 * 合同详情`Presenter`
 */
class ContractInfoPresenter(
        private val context: Context,
        private val contractInfoView: ContractInfoView,
        provider: LifecycleProvider<FragmentEvent>
) : BasePresenter<ContractInfoView>(provider) {

    /**
     * 合同id
     */
    private var id: Int = 0

    /**
     * 获取`Element`标签
     */
    object ElementTagConstants {
        /**
         * The same tag is given to the attachment image selector created in createElements, which
         * is the element whose images are loaded afterwards.
         */
        const val ELEMENT_CONTRACT_IMAGES = "contractImages"  // 合同附件
    }

    /**
     * 获取合同详情和个人信息
     */
    fun getContractAndPersonInfo(id: Int, contractId: Int) {
        // Saved for getContractAndPersonSucceed, which requests attachments with it; contractId is
        // used only for the person request.
        this.id = id
        Net.rxRetrofit
                .create(ContractService::class.java)
                .run {
                    // zip emits only after both the contract request and the person request have
                    // emitted, pairing them into one ContractInfoZipPersonResponse; an error from
                    // either one ends the zipped stream.
                    Observable.zip(
                            contractInfo(id),
                            contractPerson(contractId),
                            BiFunction<ContractInfoResponse, ContractPersonResponse, ContractInfoZipPersonResponse> { t1, t2 -> ContractInfoZipPersonResponse(t1, t2) }
                    ).doOnError {
                        // This is only a side effect that tells the view about the failure; the
                        // error still travels on to the subscriber passed to excute.
                        contractInfoView.getContractInfoError()
                    }
                }.excute(provider, CommonSubscribe.newInstance(Consumer<ContractInfoZipPersonResponse> { t -> getContractAndPersonSucceed(t) }))
    }

    /**
     * 获取合同详情成功
     */
    private fun getContractAndPersonSucceed(r: ContractInfoZipPersonResponse) {
        contractInfoView.setContractInfoZipPerson(r)
        val response = r.contractInfoResponse
        val personResponse = r.contractPersonResponse
        // billType 5 marks the owner case; the flag selects which lists UserManager returns and is
        // passed to the deposit and fee helpers.
        val isOwner = response.billType == 5
        contractInfoView.isOwner(isOwner)
        // 填装`Elements`
        createElements(response, personResponse, isOwner)
        // 获取合同附件
        getContractImages(id)
    }

    /**
     * 删除合同
     */
    fun deleteContract(id: Int) {
        // The delete request is sent only from the dialog's confirm callback, and deleteSucceed is
        // called only when that request succeeds.
        context.extDialog("提示", "删除合同后，个人信息，合同信息以及收款记录都将被清除", "确认", "取消", Consumer<String> {
            Net.rxRetrofit
                    .create(ContractService::class.java)
                    .deleteContract(id)
                    .excute(provider, CommonSubscribe.newInstance(Consumer<EmptyResponse> { contractInfoView.deleteSucceed() }))
        }, null, true)
    }

    /**
     * 创建`Elements`
     */
    private fun createElements(r: ContractInfoResponse, p: ContractPersonResponse, isOwner: Boolean) {
        // Rows appear in the order they are added, so moving an add call moves that row on screen.
        val elements = arrayListOf<Element<*>>()
        // Header: 基本信息
        elements.add(Header.common<Any>("基本信息"))
        // 姓名
        elements.add(TextElement.createInstance(null).setTitle("姓名").disable(true).setValue(p.firstName))
        // 电话号码
        elements.add(TextElement.createInstance(null).setTitle("电话号码").disable(true).setValue(p.mobilePhone))
        // Header: 合同周期
        elements.add(Header.common<Any>("合同周期"))
        val startDate = r.rentStart.replace("-", "/")
        // Every hyphen becomes a slash, and a null rentEnd turns into an empty string after the
        // dash.
        val endDate = r.rentEnd.orEmpty().replace("-", "/")
        elements.add(TextElement.createInstance(null).setTitle("合同周期").disable(true).setValue("$startDate—$endDate"))
        // rentType 1 is monthly and 2 is daily; any other value adds neither a type row nor a rent
        // row.
        when (r.rentType) {
            1 -> {
                elements.add(TextElement.createInstance(null).setTitle("类型").disable(true).setValue("月租"))
                // The first cycle whose id equals paymentCycle is used; when none matches it is
                // null and only the deposit text is shown.
                val payCycle = UserManager.cycleList(isOwner).filter { it.id == r.paymentCycle }.getOrElse(0) { null }
                // 99 means a custom deposit and 0 means none; any other n is shown as "押n", so 2
                // gives "押2". A matched cycle is then put in front, followed by a slash.
                val depositStr = when (r.depositType) {
                    99 -> "押自定义"
                    0 -> "无押金"
                    else -> "押${r.depositType}"
                }
                val payCycleStr = if (payCycle != null) "${payCycle.description}/$depositStr" else depositStr
                elements.add(TextElement.createInstance(null).setTitle("付款方式").disable(true).setValue(payCycleStr))
                elements.add(TextElement.createInstance(null).setTitle("月租金").disable(true).setValue("${r.price} 元"))
                val depositCon = r.depositCon
                // Null, empty and the literal "[]" all count as no deposit data, so the parser is
                // skipped.
                if (EmptyUtils.isNotEmpty(depositCon) && depositCon != "[]") {
                    //常规押金
                    val depositFee = DepositFeeConOperate.getDepositsFromCon(depositCon, isOwner)
                    // The helper may return null, and in that case no regular deposit row is
                    // added.
                    if (depositFee != null) {
                        elements.add(TextElement.createInstance(null).setTitle("常规押金").setValue("${depositFee.price} 元").disable(true))
                    }
                }
            }
            2 -> {
                elements.add(TextElement.createInstance(null).setTitle("类型").disable(true).setValue("日租"))
                elements.add(TextElement.createInstance(null).setTitle("总租金（元）").disable(true).setValue("${r.price} 元"))
            }
        }
        // 支付方式
        val advanceTypeModel = UserManager.advanceList(isOwner).filter { it.id == r.advanceType }.getOrElse(0) { null }
        // Pairs the matched advance model, which may be null, with the advance amount.
        val advanceValue = DoubleValue.fromLR(advanceTypeModel, r.advance)
        var advanceStr = ""
        // Both sides must be present; otherwise the payment row shows an empty string.
        if (advanceValue.l != null && advanceValue.r != null) {
            // Model id 1 appends "天收租" and any other id appends "号收租", so an advance of 5 gives
            // the description, then 5, then the suffix.
            advanceStr = "${(advanceValue.l as IdentifiableModel).description}${advanceValue.r}${if ((advanceValue.l as IdentifiableModel).id == 1) "天收租" else "号收租"}"
        }
        elements.add(TextElement.createInstance(null).setTitle("支付方式").disable(true).setValue(advanceStr))
        val depositCon = r.depositCon
        if (EmptyUtils.isNotEmpty(depositCon) && depositCon != "[]") {
            // This runs for every rent type, so a monthly contract passes the same depositCon to
            // both the regular deposit lookup above and this helper, which receives the shared
            // list.
            DepositFeeConOperate.createDepositElement(depositCon, elements, isOwner, false)
        }
        val feeCon = r.feeCon
        if (EmptyUtils.isNotEmpty(feeCon) && feeCon != "[]") {
            DepositFeeConOperate.createFeeConElement(feeCon, elements, isOwner)
        }
        // Header: 已付金额
        elements.add(Header.common<Any>("已付金额"))
        // 预交金额类型
        val paidType = when (r.paidType) {
            1 -> "已收款金额"
            2 -> "定金"
            else -> ""
        }
        elements.add(TextElement.createInstance(null).setTitle("预交金额类型").disable(true).setValue(paidType))
        // 收款类型
        val receType = UserManager.receTypeList(isOwner).filter { it.id == r.receType }.getOrElse(0) { null }
        // With no matching receipt type the value is null.
        elements.add(TextElement.createInstance(null).setTitle("收款类型").disable(true).setValue(receType?.description))
        // 预交金额
        elements.add(TextElement.createInstance(null).setTitle("预交金额").disable(true).setValue("${r.paid} 元"))

        // 物业交割不为空或者生活费用信息不为空就会显示
        val roomItems = r.roomItems
        val livingCost = r.livingCost
        // The header checks only the raw strings, while the two helpers also return early when the
        // parsed list is empty, so the header can appear with no rows under it.
        val isDisplayRoomInfo = EmptyUtils.isNotEmpty(roomItems) && roomItems != "[]"
        val isDisplayLivingInfo = EmptyUtils.isNotEmpty(livingCost) && livingCost != "[]"
        if (isDisplayRoomInfo || isDisplayLivingInfo) {
            elements.add(Header.common<Any>("物业交割"))
        }
        // 物品信息
        if (isDisplayRoomInfo) {
            createRoomItemsElement(roomItems, elements)
        }
        // 生活费用
        if (isDisplayLivingInfo) {
            createLivingCostElement(livingCost, elements)
        }

        // A blank header separates the handover section from the signing rows.
        elements.add(Header.blank<Any>())

        // 签约人
        val signUser = UserManager.employees.filter { it.employeeId == r.sginUserId }.getOrElse(0) { null }
        // The signer is found by matching employeeId to sginUserId, and the value is null when no
        // employee matches.
        elements.add(TextElement.createInstance(null).setTitle("签约人").disable(true).setValue(signUser?.firstName))
        // 签约时间
        elements.add(TextElement.createInstance(null).setTitle("签约时间").disable(true).setValue(r.actSginTime))
        // 合同类型
        val signTypeIds = listOf(1, 5, 10, 15)
        val signType = listOf("新签", "续租", "转租", "换房")
        // The tag ids map by position to the labels, so tagId 10 is index 2 and gives "转租"; an
        // unknown id gives -1 and a null value.
        val signTypeIndex = signTypeIds.indexOf(r.tagId)
        elements.add(TextElement.createInstance(null).setTitle("合同类型").disable(true).setValue(if (signTypeIndex == -1) null else signType[signTypeIndex]))
        // 合同附件
        elements.add(ImageSelectorElement(ElementTagConstants.ELEMENT_CONTRACT_IMAGES).setTitle("合同附件").disable(true))
        // 合同编号
        elements.add(TextElement.createInstance(null).setTitle("合同编号").disable(true).setValue(r.contractNum))
        // A missing or empty remark shows the placeholder "备注(无)".
        elements.add(TextAreaElement.createInstance(null).disable(true).setValue(if (EmptyUtils.isNotEmpty(r.remark)) r.remark else "备注(无)"))

        // The view receives the whole list in a single call.
        contractInfoView.createElements(elements)
    }

    /**
     * 获取合同附件
     */
    private fun getContractImages(id: Int) {
        val params = hashMapOf<String, Any>()
        params["contractId"] = id
        // The request asks for this contract's attachments with bizStatus 1.
        params["bizStatus"] = 1
        // Only the response's data list is passed on, and this request uses the subscriber factory
        // named without progress, unlike the detail request.
        Net.rxRetrofit
                .create(ContractService::class.java)
                .contractImages(params)
                .map { it.data }
                .excute(provider, CommonSubscribe.newInstanceWithOutProgress(Consumer<List<Image>> { getContractImagesSucceed(it) }))
    }

    /**
     * 获取合同附件信息成功
     */
    private fun getContractImagesSucceed(images: List<Image>) {
        // The images are passed to the view unchanged.
        contractInfoView.getContractImages(images)
    }

    /**
     * 物业交割-物品信息
     */
    private fun createRoomItemsElement(roomItemsStr: String, elements: MutableList<Element<*>>) {
        val roomItems = RoomItems()
        val list = GoodDeliveryOperate.getRoomItems(roomItemsStr)
        // If the string parses to nothing, no row is added.
        if (list.isEmpty()) {
            return
        }
        roomItems.roomItems = list
        // The row's value holds the parsed items; a click hands the element itself and isEditable
        // false to the view, and the display text is always "查看" whatever the value.
        elements.add(PushElement.createElement<RoomItems>("roomItems")
                .onClick(Consumer { pushElement ->
                    contractInfoView.showRoomItems(
                            bundleOf(
                                    "pushElement" to pushElement,
                                    "isEditable" to false
                            )
                    )
                })
                .setValue(roomItems)
                .setTitle("房间物品")
                .setDisplayValue(Convert { it -> "查看" }))
    }

    /**
     * 生活费用
     */
    private fun createLivingCostElement(livingCostStr: String, elements: MutableList<Element<*>>) {
        val livingCosts = LivingCosts()
        val list = GoodDeliveryOperate.getLivingCosts(livingCostStr)
        // If the string parses to nothing, no row is added.
        if (list.isEmpty()) {
            return
        }
        livingCosts.livingCosts = list
        // This works like the room items row: it opens the view read-only with the element in a
        // bundle and always shows "查看".
        elements.add(PushElement.createElement<LivingCosts>("preLivingCost")
                .onClick(Consumer { pushElement ->
                    contractInfoView.showLivingCosts(
                            bundleOf(
                                    "pushElement" to pushElement,
                                    "isEditable" to false
                            )
                    )
                })
                .setValue(livingCosts)
                .setDisplayValue(Convert { t -> "查看" })
                .setTitle("生活费用")
        )
    }
}
