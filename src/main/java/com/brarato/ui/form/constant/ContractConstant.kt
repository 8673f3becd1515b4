/*
 * Holds the string ids of the contract form's elements, grouped by the part of the form they
 * belong to: terms and rent, payment, tenant identity, contacts and contract details. The values
 * mix camelCase keys with upper-case ones such as DEPOSIT_NORMAL, ELEMENT_CONTACT and
 * ELEMENT_MORE_INFORMATION. It is the string value, not the constant's name, that identifies an
 * element.
 */
package com.brarato.ui.form.constant

class ContractConstant {
    companion object {
        const val ELEMENT_RENT_TYPE = "rentType" // 长租日租
        const val ELEMENT_TIP_LEFT_SIGN_COUNT = "leftSignCount" // 剩余签约次数
        const val ELEMENT_TAG_ID = "tagId" // 合同标签
        const val ELEMENT_REMARK = "remark" // 备注
        const val ELEMENT_DEPOSIT_NOMAL = "DEPOSIT_NORMAL" //押金标题
        const val ELEMENT_DEPOSIT_TYPE = "depositType" //押金类型
        const val ELEMENT_BOOK_TYPE = "BOOK_TYPE" // 定金标题
        const val ELEMENT_BOOK_TIME = "reserveTime" // 预定时间
        const val ELEMENT_FEE_ON = "feeCon" // 年限约束
        const val ELEMENT_LIVING_COST = "livingCost" // 水电费
        const val ELEMENT_PRE_LIVING_COST = "preLivingCost" // 预估费用
        const val ELEMENT_COUNTRY = "country" // 国家
        const val ELEMENT_CREDENTIALS = "ELEMENT_CREDENTIALS" // 证件信息
        const val ELEMENT_CONTRACT_IMAGES = "contractImages" // 合同图片

        const val ELEMENT_CONTRACT_NUM = "contractNum" // 合同编号
        const val ELEMENT_DEPOSIT = "depositCon" // 押金
        const val ELEMENT_PREING = "preing" // 定金
        const val ELEMENT_RENT = "RENT" // 租期
        const val ELEMENT_RENT_START = "rentStart" // 租期开始
        const val ELEMENT_RENT_END = "rentEnd" // 租期结束
        /**
         * The values sginTime, actSginTime and sginUserId are spelled this way. That spelling is
         * part of each key, so changing it changes which element or field the key refers to.
         */
        const val ELEMENT_SIGN_TIME = "sginTime" // 签约时间
        const val ELEMENT_ACT_SIGN_TIME = "actSginTime" // 实际签约时间
        const val ELEMENT_RECE_TYPE = "receType" // 收款方式
        const val ELEMENT_YEAR_SUB_CON = "yearSubCon" // 步增规则
        const val ELEMENT_PRICE = "price" // 租金
        const val ELEMENT_PAYMENT_CYCLE = "paymentCycle" // 付款周期
        const val ELEMENT_PAYEE = "payee" // 收款人
        const val ELEMENT_CONTACT = "ELEMENT_CONTACT" // 联系人
        const val ELEMENT_MORE_INFORMATION = "ELEMENT_MORE_INFORMATION" // 更多信息
        const val ELEMENT_SEND_MSG = "sendMsg" // 发送续租提醒短信
        const val ELEMENT_ROOM_ITEMS = "roomItems" // 单/间房间字段集合

        const val ELEMENT_PAID = "paid" // 付款方式
        const val ELEMENT_PAID_TYPE = "paidType" // 付款类型
        const val ELEMENT_ADVANCE_TYPE = "advanceType" // 预收类型 period:期 ; year:年

        /**
         * bankId, payee and receType have the same values here as in AccountConstant and
         * RevokeConstant. The same holds for proofImages below.
         */
        const val ELEMENT_BANK_ID = "bankId" // 银行、微信、支付宝、现金
        const val ELEMENT_BANK_NO = "bankNo" // 银行卡号

        // 押金支付凭证图片
        const val ELEMENT_BILL_PROOF_IMAGES = "proofImages"

        // 身份信息上面的字段
        const val ELEMENT_CERTIFS_IMAGES = "certifsImages" // 身份证验证图片
        const val ELEMENT_FIRST_NAME = "firstName" // 姓名
        const val ELEMENT_GENDER = "gender" // 性别
        const val ELEMENT_BIRTHDAY = "birthday" // 出生日期
        const val ELEMENT_MOBILE_PHONE = "mobilePhone" // 手机号码
        const val ELEMENT_IDNUM_TYPE = "idNumType" // 证件类型
        const val ELEMENT_ID_NUM = "idNum" // 证件号码
        const val ELEMENT_COMPANY = "company" // 公司
        const val ELEMENT_OCCUPATION = "occupation" // 职业

        // 联系人
        const val ELEMENT_CONTACT_NAME = "contactName1" // 姓名
        /**
         * The contact keys end in 1 although their constant names do not; that digit is part of
         * each key.
         */
        const val ELEMENT_CONTACT_MOBILE = "contactMobile1" // 手机号码
        const val ELEMENT_CONTACT_RELATIONSHIP = "contactRelationship1" // 联系关系

        // 合同信息上面的字段
        const val ELEMENT_IMAGE_LIST = "imageList" // 合同图片
        /**
         * imageList and contractImages are different keys, even though both are commented as
         * contract images.
         */
        const val ELEMENT_SIGN_USER_ID = "sginUserId" // 签约人
    }
}
