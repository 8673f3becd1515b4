/*
 * Serializable pair of a nullable Feature list and its group name.
 */
package com.brarato.modules.house.detail.bean

import com.brarato.service.entity.litepal.Feature
import java.io.Serializable

data class Facilities(
	var amenityList: List<Feature>?,
	var totalName: String?
) : Serializable
