/*
 * Turns an ID card number into sex, a yyyy-MM-dd birthday and a constellation key, handed to the
 * callback; null, empty or invalid numbers, and any exception while parsing, return without
 * calling it.
 */
package com.brarato.modules.contract_tenant.model

import com.brarato.base.utils.IdCardUtils
import com.brarato.ext.format
import com.brarato.ext.toDate

/**
 * 证件解析
 */
object CertificateManager {
    
    /**
     * 解析身份证号码
     *
     * @param num String
     * @param callback 性别，生日，星座
     */
    fun parse(num: String?,  callback: (Int, String?, Int?) -> Unit) {
        
        if (num == null || num.isEmpty()) {
            return
        }
        
        val isValid = IdCardUtils.validateCard(num)
        
        if(!isValid) return
        
        try {
            // 15-digit numbers hold a two-digit year, so "19" is prefixed: "800101" becomes
            // "19800101".
            val dateStr = if (num.length == 15) {
                "19" + num.substring(6, 12)
            } else {
                num.substring(6, 14)
            }
            
            // Odd sequence digits give 1, even give 0; 18-digit numbers skip the final check
            // character.
            val sex = if ((if (num.length == 15) {
                (num.substring(num.length - 3, num.length)).toInt()
            } else {
                (num.substring(num.length - 4, num.length - 1)).toInt()
            }) % 2 != 0) 1 else 0
            
            val birthday = dateStr.toDate("yyyyMMdd")!!.format("yyyy-MM-dd")
            val constellation = birthday.toDate("yyyy-MM-dd")!!.constellationKey()
            
            callback.invoke(sex, birthday, constellation)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
