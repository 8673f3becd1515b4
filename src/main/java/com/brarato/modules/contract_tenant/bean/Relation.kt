package com.brarato.modules.contract_tenant.bean

/**
 * 紧急联系人与租客关系
 */
data class Relation(val contactrelationship: Map<String, String>)
