/*
 * Holds one read-only record of a lock's name, MAC, three flags, version and rssi.
 */
package com.brarato.ttlok.entity

class TTLockResultBean(
        val lockName: String,
        val lockMac: String,
        val isInited: Boolean,
        val isAllowUnlock: Boolean,
        val isDfuMode: Boolean,
        val lockVersion: String,
        val rssi: Int
)
