/*
 * Bundles a paged house list response with its group count response into one value.
 */
package com.brarato.modules.house.service.entity.response

import com.brarato.service.entity.response.CommonResponse

data class HouseItemZip(
        /** 房源列表 */
        val houseItems: CommonResponse<HouseItemRep>,
        val groupCounts: CommonResponse<HouseGroupCountRep>
)
