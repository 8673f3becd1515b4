/*
 * Holds a rent price result, which may be null, beside a channel response.
 */
package com.brarato.service.entity.response

data class RenInfoZipChannelResponse(
        val rentPriceResponse: RentPriceResponse?,
        val channelResponse: CommonResponse<ChannelResponse>
)
