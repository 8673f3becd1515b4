package com.brarato.service.entity.event

/**
 * 个人资料修改成功，"我的"页重新加载账户信息
 */
class ModifyAccountEvent
