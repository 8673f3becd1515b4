/*
 * Carries no data; callers tell actions apart by constant alone.
 */
package com.brarato.enumpackage

/**
 * 合同操作类型：新建、重置、续租、预定转合同
 */
enum class ContractActionEnum {
    ACTION_CREATE,
    ACTION_RESET,
    ACTION_RENEW,
    ACTION_BOOK_TO_CREATE
}
