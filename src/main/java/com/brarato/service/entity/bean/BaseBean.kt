package com.brarato.service.entity.bean

import java.io.Serializable

/**
 * A picker option: id and label.
 */
data class BaseBean(val id: Int, val name: String) : Serializable
