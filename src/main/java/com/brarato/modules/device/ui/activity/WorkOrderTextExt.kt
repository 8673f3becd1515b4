package com.brarato.modules.device.ui.activity

/**
 * Labels of the work-order codes, as the detail screens show them. 紧急程度: 1 普通, 5 紧急,
 * 10 非常紧急.
 */
fun Int.toZhEmergencyLevel(): String = when (this) {
    1 -> "普通"
    5 -> "紧急"
    10 -> "非常紧急"
    else -> "请选择"
}

/**
 * 任务状态: 1 待处理, 2 已完成, 4 进行中, 5 已关闭, 6 挂起中.
 */
fun Int.toTaskStatusOfZh(): String = when (this) {
    1 -> "待处理"
    2 -> "已完成"
    4 -> "进行中"
    5 -> "已关闭"
    6 -> "挂起中"
    else -> "请选择"
}
