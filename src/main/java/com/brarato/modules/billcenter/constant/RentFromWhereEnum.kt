package com.brarato.modules.billcenter.constant

/**
 * Where a move-out settlement was started: RENT_CHECK for 退租(申请) from the lease, CHECK for
 * 退租(申请) from 债权管理 (BillRentActivity picks it from the paymentType extra).
 */
enum class RentFromWhereEnum {
    RENT_CHECK,
    CHECK
}
