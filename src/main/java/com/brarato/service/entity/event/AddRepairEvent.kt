package com.brarato.service.entity.event

/**
 * 新增报修成功，工单列表刷新
 */
class AddRepairEvent
