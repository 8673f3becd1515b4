package com.brarato.ui.form

/**
 * @description 针对日期-数值输入
 */
data class DateInputBean(val date: String, var input: String?)
