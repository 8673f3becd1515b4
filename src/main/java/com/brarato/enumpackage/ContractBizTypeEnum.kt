/*
 * Lists two business types, each pairing a numeric id with a display name; the ids are 1 and 5,
 * not sequential.
 */
package com.brarato.enumpackage

/**
 * 业务类型枚举
 */
enum class ContractBizTypeEnum(var typeId: Int, var typeName: String) {
    RENTER(1, "租客"),
    OWNER(5, "业主")
}
