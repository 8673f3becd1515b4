/*
 * Serializable rent summary in which hasPay defaults to -1 and the list to null.
 */
package com.brarato.service.entity.bean

import com.brarato.service.entity.response.RentResponse
import java.io.Serializable

class RentInfoBean(var hasPay: Int = -1, var prListBeans: List<RentResponse.PrListBean>? = null): Serializable
