/*
 * Mutable, Serializable record of one lock authorization. Every property has a default, so the
 * no-argument constructor yields an instance that setters fill in later.
 */
package com.brarato.modules.meter.service.entity

import java.io.Serializable

class DeviceLockAuthResponse : Serializable {
    /**
     * Strings default to null and numbers to 0, so an unset number cannot be told apart from a
     * real 0.
     */
    var address: String? = null
    var authId: Int = 0
    var authType: Int = 0
    var authTypeStr: String? = null
    var autherName: String? = null
    var deleteFlag: Int = 0
    var enabledAuthFlag: Int = 0
    var end: Long = 0
    var endStr: String? = null
    var frozenFlag: Int = 0
    var icCard: String? = null
    var lockId: Int = 0
    var model: String? = null
    var name: String? = null
    var openType: Int = 0
    var openTypeStr: String? = null
    var parentAuthId: Int = 0
    var password: String? = null
    var phone: String? = null
    var providerCodeDesc: String? = null
    var start: Long = 0
    var startStr: String? = null
    var status: Int = 0
    var statusStr: String? = null
    var updateFlag: Int = 0

}
