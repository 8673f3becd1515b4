/*
 * Builds a read-only approval detail screen from an ApprovalInfoResponse and hands it to the Form
 * in one call. The single create method appends headers and display rows to a local list in the
 * order they should appear. It then passes that list to form.replaceElements at the end. Optional
 * sections depend on nullable fields and status values. The payment label is looked up from
 * UserManager.cycleList, and DepositFeeConOperate appends deposit and fee rows into the same list.
 * Every field row is disabled, except the review-description area, whose disabled state depends on
 * status.
 */
package com.brarato.ui.form.create

import android.graphics.Color
import android.text.Html
import android.util.Log

import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextCharSequenceElement
import com.brarato.form.model.TextElement
import com.brarato.modules.approval.service.entity.response.ApprovalInfoResponse
import com.brarato.modules.contract.ui.fragment.model.DepositFeeConOperate
import com.brarato.common.UserManager
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.utils.EmptyUtils
import faraday.utils.FaradayMedia

class ApprovalInfoForm {
    companion object {

        /**
         * reviewUserName is shown only when status is not 1, and it is passed to setValue
         * unchanged, so it may be null. The whole element list is swapped in at the end, so
         * calling this again rebuilds the form rather than adding to it.
         */
        fun create(form: Form, approvalInfo: ApprovalInfoResponse, reviewUserName: String?) {


            // Holds headers and form elements mixed together. The order of additions is the order
            // rows appear in.
            val elements = mutableListOf<Element<*>>()
            // A blank header acts as a spacer above the first row.
            elements.add(Header.blank<Any>())
            elements.add(
                TextElement.createInstance(null)
                    .setTitle("房源地址")
                    .setValue(approvalInfo.addressFull)
                    .disable(true)
            )



            Log.e("wsl", "rentPrice: " + approvalInfo.propertyPriceStr)
            // A null propertyPriceStr falls back to "无" inside the HTML span, so the row shows
            // that placeholder instead of the text "null". Html.fromHtml returns styled text,
            // which is why this row uses the CharSequence element type and not TextElement.
            elements.add(
                TextCharSequenceElement.createInstance(null)
                    .setTitle("房源标准价")
                    .setValue(
                        Html.fromHtml(
                            "<font color='#FF4B5E'>" + (approvalInfo.propertyPriceStr ?: "无") + "</font>"
                        )
                    ).disable(true)
            )
            // 租客
            elements.add(
                Header.common<Any>("租客")
            )
            elements.add(
                TextElement.createInstance(null)
                    .setTitle("姓名")
                    .setValue(approvalInfo.firstName)
                    .disable(true)
            )
            elements.add(
                TextElement.createInstance(null)
                    .setTitle("电话")
                    .setValue(approvalInfo.mobilePhone)
                    .disable(true)
            )
            elements.add(
                TextElement.createInstance(null)
                    .setTitle("证件号")
                    .setValue(approvalInfo.idNum)
                    .disable(true)
            )
            // 合租人
            if (approvalInfo.secondName != null) {
                // The co-tenant section is added only when secondName is non-null. An empty string
                // still adds the header and all three rows.
                elements.add(Header.common<Any>("合租人"))
                elements.add(
                    TextElement.createInstance(null)
                        .setTitle("姓名")
                        .setValue(approvalInfo.secondName)
                        .disable(true)
                )
                elements.add(
                    TextElement.createInstance(null)
                        .setTitle("电话")
                        .setValue(approvalInfo.smobilePhone)
                        .disable(true)
                )
                elements.add(
                    TextElement.createInstance(null)
                        .setTitle("证件号")
                        .setValue(approvalInfo.sidNum)
                        .disable(true)
                )
            }
            // This blank header separates the people sections from the contract terms.
            elements.add(Header.blank<Any>())

            elements.add(
                TextElement.createInstance(null)
                    .setTitle("合同周期")
                    .setValue("${approvalInfo.rentStart}至${approvalInfo.rentEnd}")
                    .disable(true)
            )
            // first payment cycle matching this approval
            var paymentCycle =
                UserManager.cycleList(false).asSequence().filter({
                    // The filter matches cycleList(false) entries by id, and the sequence stops at
                    // the first match. elementAtOrNull(0) gives null when no id matches, and then
                    // the payment label keeps only the deposit part.
                    it.id == approvalInfo.paymentCycle
                }).elementAtOrNull(0)

            var paymentLabel =
                when (approvalInfo.depositType) {
                    // Only 0 and 99 get fixed labels. Any other depositType is appended to the
                    // prefix, so 3 gives "押3".
                    0 -> {
                        "无押金"
                    }
                    99 -> {
                        "押自定义"
                    }
                    else -> {
                        "押" + approvalInfo.depositType
                    }
                }
            // When a cycle is found, its description is put in front with a slash. For example,
            // description D and depositType 3 give "D/押3".
            if (paymentCycle != null) {
                paymentLabel = "${paymentCycle.description}/${paymentLabel}"
            }

            elements.add(
                TextElement.createInstance(null)
                    .setTitle("付款方式")
                    .setValue(paymentLabel)
                    .disable(true)
            )
            // price is concatenated straight into the HTML with the unit suffix. Unlike the
            // standard price above, there is no fallback text here.
            elements.add(
                TextCharSequenceElement.createInstance(null)
                    .setTitle("月租金")
                    .setValue(Html.fromHtml("<font color='#FF4B5E'>" + approvalInfo.price + "元</font>"))
                    .disable(true)
            )
            elements.add(
                TextElement.createInstance(null)
                    .setTitle("收租时间")
                    .setValue(approvalInfo.advanceStr)
                    .disable(true)
            )

            // Deposit rows are skipped when depositCon is null, empty, or the literal "[]" empty
            // array. The null check runs before the !!. The helper appends into elements in place,
            // so its rows fall between the rent-day row and the signer section.
            if (approvalInfo.depositCon != null && EmptyUtils.isNotEmpty(approvalInfo.depositCon) && approvalInfo.depositCon != "[]") {
                DepositFeeConOperate.createDepositElement(
                    approvalInfo.depositCon!!,
                    elements,
                    false,
                    true
                )
            }
            // This uses the same null, empty and "[]" guard as the deposit rows. The fee rows are
            // appended after any deposit rows.
            if (approvalInfo.feeCon != null && EmptyUtils.isNotEmpty(approvalInfo.feeCon) && approvalInfo.feeCon != "[]") {
                DepositFeeConOperate.createFeeConElement(
                    approvalInfo.feeCon!!,
                    elements,
                    false
                )
            }
            // This blank header separates the money rows from the signing details.
            elements.add(Header.blank<Any>())
            elements.add(
                TextElement.createInstance(null)
                    .setTitle("签约人")
                    .setValue(approvalInfo.sginUserName)
                    .disable(true)
            )
            // The reviewer row is left out only when status equals 1.
            if (approvalInfo.status != 1) {
                elements.add(
                    TextElement.createInstance(null)
                        .setTitle("审核人")
                        .setValue(reviewUserName)
                        .disable(true)
                )
            }

            elements.add(
                TextElement.createInstance(null)
                    .setTitle("签约时间")
                    .setValue(approvalInfo.actSginTime)
                    .disable(true)
            )
            // 合同附件
            if (approvalInfo.imageCount != null) {
                // There are three cases. A null list adds nothing. An empty list adds a header
                // plus a colored "未上传" text area. A non-empty list adds one image selector row.
                if (!approvalInfo.imageCount!!.isNullOrEmpty()) {
                    var imagefile = mutableListOf<FaradayMedia>()
                    // Each entry is wrapped as a remote image, in list order.
                    approvalInfo.imageCount!!.forEach {
                        imagefile.add(
                            FaradayMedia.Image.remote(it)
                        )

                    }
                    elements.add(
                        ImageSelectorElement("contractImage")
                            .setTitle("合同附件")
                            .setValue(imagefile)
                            .disable(true)
                    )
                } else {
                    elements.add(
                        Header.common<Any>("合同附件")

                    )
                    elements.add(
                        TextAreaElement.createInstance(null)
                            .setTextColor(Color.parseColor("#FF4B5E"))
                            .setValue("未上传")
                            .disable(true)
                    )
                }
            }
            // 证件照片
            if (approvalInfo.fimageCount != null) {
                // This follows the same three-case rule as the contract attachments, keyed
                // "fimage" for the selector.
                if (!approvalInfo.fimageCount!!.isNullOrEmpty()) {
                    var imagefile = mutableListOf<FaradayMedia>()
                    approvalInfo.fimageCount!!.forEach {
                        imagefile.add(
                            FaradayMedia.Image.remote(it)
                        )

                    }
                    elements.add(
                        ImageSelectorElement("fimage")
                            .setTitle("证件照片")
                            .setValue(imagefile)
                            .disable(true)
                    )
                } else {
                    elements.add(
                        Header.common<Any>("证件照片")

                    )
                    elements.add(
                        TextAreaElement.createInstance(null)
                            .setTextColor(Color.parseColor("#FF4B5E"))
                            .setValue("未上传")
                            .disable(true)
                    )
                }
            }
            // The remark section is always added, even when remark is null.
            elements.add(Header.common<Any>("合同备注"))
            elements.add(
                TextAreaElement.createInstance(null)
                    .setTitle("合同备注")
                    .setValue(approvalInfo.remark)
                    .disable(true)
            )
            // A status of 5 hides both this header and the text area below.
            elements.add(
                Header.common<Any>("审批备注").hidden(approvalInfo.status == 5)
            )
            // This is the only keyed text area. It is disabled when status is 10 and editable for
            // every other status, so other statuses let the user type a review note over the
            // existing reviewDesc.
            elements.add(
                TextAreaElement.createInstance("reviewDesc")
                    .setHint("选填")
                    .disable(approvalInfo.status == 10)
                    .hidden(approvalInfo.status == 5)
                    .setValue(approvalInfo.reviewDesc)
            )
            // The list is handed over only after every conditional section has been appended. The
            // form therefore receives the complete ordered set in a single replacement.
            form.replaceElements(elements)
        }
    }
}
