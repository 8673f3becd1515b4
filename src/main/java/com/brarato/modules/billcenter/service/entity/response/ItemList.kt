/*
 * Plain holder for one bill line item. Its numeric fields default to 0 in the constructor, while
 * its four String fields must always be passed.
 */
package com.brarato.modules.billcenter.service.entity.response

class ItemList(
    val amount: Int = 0,
    val billType: Int = 0,
    val bizType: Int = 0,
    val companyId: Int = 0,
    val contractId: Int = 0,
    val createTime: String,
    val createUserId: Int = 0,
    val hasPay: Int = 0,
    val id: Int = 0,
    val paymentId: Int = 0,
    val recordId: Int = 0,
    val remark: String,
    val status: Int = 0,
    val typeId: Int = 0,
    val typeName: String,
    val updateTime: String,
    val updateUserId: Int = 0
)
