package com.brarato.service.entity.response

/**
 * Short-rent pricing, kept by RentPriceResponse.shortRent as a JSON string
 * (e.g. {"enable":true,"deposit":100.0,"price":80.0,"fee":5.0}).
 */
class ShortRentPrice {
    var enable: Boolean = false
    var deposit: Float? = null
    var price: Float? = null
    var fee: Float? = null
}
