/*
 * Parses one JSON object into a Meter by hand. Missing integers become 0, a missing name is filled
 * from the meter type, and images are parsed separately with any error swallowed. The getters at
 * the end derive their flags only from the parsed integer fields.
 */
package com.brarato.modules.contract_tenant.bean

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.brarato.ext.GsonType
import com.brarato.ext.getFloat
import com.brarato.ext.getInt
import com.brarato.ext.getString
import com.brarato.image.ServerImage
import java.io.Serializable
import java.lang.reflect.Type

/**
 * Gson creates a Meter to use as the adapter, and its deserialize then returns a separate new
 * instance.
 */
@JsonAdapter(Meter::class)
class Meter : JsonDeserializer<Meter>, Serializable {
    var commonType = 0
    var inteligentFlag = 0
    var meterId: Int = 0
    var meterTypeName = ""
    var remark: String? = null
    var paymentMode: Int = 0
    var type: Int = 0
    var typeId: Int = 0
    var images: List<ServerImage>? = null
    var feeMeter: Float? = null
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Meter {
        val m = Meter()
        val j = json.asJsonObject
        m.meterTypeName = j.getString("meterTypeName") ?: ""
        m.commonType = j.getInt("commonType") ?: 0
        m.meterId = j.getInt("meterId") ?: 0
        m.inteligentFlag = j.getInt("inteligentFlag") ?: 0
        m.feeMeter = j.getFloat("feeMeter")
        m.paymentMode = j.getInt("paymentMode") ?: 0
        m.type = j.getInt("type") ?: 0
        m.typeId = j.getInt("typeId") ?: 0
        m.remark = j.getString("remark")
        // Without a name from the server, derive it from the meter type
        if (m.meterTypeName.isEmpty()) {
            // Types 1 to 4 map to fixed labels; any other type, such as 0, leaves the name empty.
            m.meterTypeName = if (m.type == 1) "冷水表" else if (m.type == 2) "电表" else if (m.type == 3) "煤气表" else if (m.type == 4) "热水表" else ""
        }
        try {
            // If the key is absent, the lookup gives null and the next call throws; the catch then
            // leaves images null.
            val imgElement = j["images"]
            if (imgElement.isJsonNull.not()) {
                // Accepts either a real JSON array or a string holding one; both become text that
                // is parsed into a list of ServerImage.
                val imgStr = if (imgElement.isJsonArray) imgElement.toString() else imgElement.asString
                if (imgStr.isNotEmpty())
                    m.images = Gson().fromJson(imgStr, GsonType(ArrayList::class.java, ServerImage::class.java))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return m
    }

    /**
     * A paymentMode of 0 gives the first label, matching isPrePay; every other value gives the
     * second.
     */
    val desc: String
        get() = if (paymentMode == 0) "预付费" else "后付费"
    val isSmart: Boolean
        get() = inteligentFlag == 1
    val isCommon: Boolean
        get() = commonType == 1

    val isPrePay: Boolean
        get() = paymentMode == 0

}
