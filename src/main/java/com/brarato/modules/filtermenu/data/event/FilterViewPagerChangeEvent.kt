package com.brarato.modules.filtermenu.data.event

/**
 * 筛选页切换事件
 */
class FilterViewPagerChangeEvent
