/*
 * List item that is either a header with a title or a single bill row.
 */
package com.brarato.service.entity.bean

import com.chad.library.adapter.base.entity.SectionEntity

class PreviewBillSection : SectionEntity<PreviewBillBean> {

    constructor(isHeader: Boolean, header: String): super(isHeader, header)
    constructor(bill: PreviewBillBean) : super(bill)
}
