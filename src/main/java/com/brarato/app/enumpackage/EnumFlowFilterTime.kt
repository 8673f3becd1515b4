/*
 * Three time filter modes for flow: none, by month or by day.
 */
package com.brarato.app.enumpackage

/**
 * 流水过滤时间条件
 */
enum class EnumFlowFilterTime {
    NO_FILTER,
    FILTER_OF_MONTH,
    FILTER_OF_DAY
}
