package com.brarato.service.entity.bean

import com.brarato.modules.billcenter.service.entity.response.Bill
import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A row of a contract's bill list (BillListFragment): a group header (租约, 记账, 仪表) or a bill.
 */
class BillSection : SectionEntity<Bill> {
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    constructor(bill: Bill) : super(bill)
}
