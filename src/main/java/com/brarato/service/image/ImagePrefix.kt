/*
 * Fixed prefix strings for each module; building reuses apt_common, so both keys hold the same
 * value.
 */
package com.brarato.service.image

/**
 * 定义各个模块的前缀
 */
object ImagePrefix {
    const val avatar = "user_photo"
    const val apt_common = "apt_common"
    const val building = apt_common
    const val house = "house_image"
    const val room = "room_image"
    const val roomShare = "rent_image"
    const val contract = "contract_photo"
    const val certifs = "certifs_photo"
    const val billproof = "bill_proof"
}
