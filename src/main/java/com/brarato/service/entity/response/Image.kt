/*
 * Mutable, serializable image record whose fields all have defaults, plus a map view of its file
 * details.
 */
package com.brarato.service.entity.response

import java.io.Serializable

class Image : Serializable {


    var bizId: Int = 0

    var bizStatus: Int = 0

    var companyId: Int = 0

    var cover: Int = 0

    var description: String? = null

    var houseId: Int = 0

    var id: Int = 0

    var imagelabelId: Int = 0

    var isCommon: Int = 0

    var label: String? = null

    var serialNum: Int = 0

    var type: Int = 0

    var estateId: Int? = 0

    var name: String = ""

    var extName: String = "jpg"

    var fileName: String = ""

    /**
     * Starts at 1, unlike the other numeric fields, which start at 0.
     */
    var status: Int = 1

    var settingItemId: Int? = 0

    var imageUrlFull: String = ""


    /**
     * Puts imageUrlFull under both the name and fileName keys, not the name or fileName fields;
     * extName is jpg unless it is set.
     */
    fun getExt(): Map<String, Any> {
        return mapOf(
            "name" to imageUrlFull,
            "fileName" to imageUrlFull,
            "extName" to extName
        )
    }
}
