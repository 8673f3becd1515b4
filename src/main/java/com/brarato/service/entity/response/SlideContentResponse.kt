package com.brarato.service.entity.response

/**
 * 小区 (estate) in the side list of device and house screens.
 */
class SlideContentResponse {
    var id: Int = 0
    var name: String = ""
    var shortName: String = ""
}
