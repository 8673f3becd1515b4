/*
 * Constant path prefixes grouped by image kind; building reuses apt_common, so building and common
 * apartment images share one prefix.
 */
package com.brarato.image

/**
 * FileName  : ImagePrefix
 * Describe  : 七牛图片前缀
 */
object ImagePrefix {
    const val avatar = "user_photo"
    const val apt_common = "apt_common"
    const val building = apt_common
    const val room = "room_image"
    const val house = "house_image"
    const val roomShare = "rent_image"
    const val certifs = "certifs_photo"
    const val billproof = "bill_proof"
    const val contract = "contract_photo"
}
