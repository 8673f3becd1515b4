/*
 * Serializable, value-compared compound record with town and district ids and names, address and
 * coordinates; every field is nullable and coordinates are strings.
 */
package com.brarato.ui.form.model

import java.io.Serializable

data class Compound(var id: Int?,
                    var name: String?,
                    var townId: Int?,
                    var districtId: Int?,
                    var townName: String?,
                    var districtName: String?,
                    var address: String?,
                    var longitude: String?,
                    var latitude: String?,
                    var ename: String?
) : Serializable
