/*
 * Holds one apartment as returned by the estate endpoints; Gson also reads the id from an
 * "estateId" key.
 */
package com.brarato.modules.estate

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Estate(
        @SerializedName("id", alternate = ["estateId"]) val id: Int,
        val name: String,
        val ename: String?,
        val shortName: String?,
        val billNum: Int?,
        val noRecordSum: Int?,
        val totalSum: Int?,
        val estateStatus: Int
) : Serializable
