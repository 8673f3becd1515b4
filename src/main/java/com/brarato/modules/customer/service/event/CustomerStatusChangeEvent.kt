package com.brarato.modules.customer.service.event

/**
 * 客源状态变化(放弃跟进后通知列表刷新)
 */
class CustomerStatusChangeEvent
