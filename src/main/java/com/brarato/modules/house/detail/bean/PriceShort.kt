package com.brarato.modules.house.detail.bean

import com.brarato.ext.formatNum
import java.io.Serializable

class PriceShort : Serializable {

    /** 日租金*/
    var price: Float? = null

    /**服务费*/
    var fee: Float? = null

    /**押金*/
    var deposit: Float? = null

    /**是否启用，用来处理前后状态不一致*/
    var enable = false

    /**
     * Builds a new list on each read, in the fixed order daily rent, service fee, deposit. An
     * amount is added only when it is non-null and above zero, so a deposit of 0 is left out; for
     * example price 100 with fee and deposit null yields a single pair.
     */
    val pairs: List<Pair<String, String>>
        get() {
            val model = this
            val list = arrayListOf<Pair<String, String>>()
            model.price?.let {
                if (it > 0) {
                    list.add("日租金" to "¥${it.formatNum()}")
                }
            }
            model.fee?.let {
                if (it > 0) {
                    list.add("服务费" to "¥${it.formatNum()}")
                }
            }
            model.deposit?.let {
                if (it > 0) {
                    list.add("押金" to "¥${it.formatNum()}")
                }
            }

            return list
        }

}
