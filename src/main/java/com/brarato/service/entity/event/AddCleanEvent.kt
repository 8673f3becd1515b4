package com.brarato.service.entity.event

/**
 * 新增保洁成功，工单列表刷新
 */
class AddCleanEvent
