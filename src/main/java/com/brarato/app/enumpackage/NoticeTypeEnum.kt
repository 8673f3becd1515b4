package com.brarato.app.enumpackage

/**
 * Notice lists of BillNoticeActivity: typeId is sent to the server as actionType (the same codes
 * as BillRemindingActivity), typeName is the screen title.
 */
enum class NoticeTypeEnum(val typeId: Int, val typeName: String) {
    SOON_MOVE_IN(1, "即将搬入"),
    BILL_COLLECT(2, "待收账单"),
    SOON_MOVE_OUT(3, "即将退租"),
    BILL_PAY(4, "待付账单"),
    BOOK(5, "预定")
}
