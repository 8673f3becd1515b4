package com.brarato.modules.customer.service.event

/**
 * 房源开发状态变化(放弃跟进后通知列表刷新)
 */
class HouseDevelopStatusChangeEvent
