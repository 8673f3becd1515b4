/*
 * Exposes the preference data held by UserManager as filtered, ordered feature lists for rooms,
 * apartments and buildings. The preference object is read once, when the instance is created.
 * Every list getter then builds a new list on each access, keeps only entries with status 1 and
 * type 0, and sorts them ascending by sort. A missing preference object or a missing source list
 * yields an empty list rather than null.
 */
package com.brarato.modules.house.detail.model

import com.brarato.common.UserManager
import com.brarato.service.entity.litepal.Feature
import com.brarato.service.entity.response.PreferencesResponse

class HousePrefs {

    /**
     * Captured at construction, so this instance never sees a later change to the preference.
     */
    val prefs: PreferencesResponse? = UserManager.getInstance().preference

    // 获取房间配备
    val roomAmenities: ArrayList<Feature>
        get() {
            // A fresh list is built on every read, so callers may modify it without affecting
            // later reads.
            val features = ArrayList<Feature>()
            this.prefs?.run {
                this.roomAmenity?.forEach {
                    // For example, an entry with status 1 and type 1 is dropped; only entries with
                    // status 1 and type 0 pass.
                    if (it.status == 1 && it.type == 0) {
                        features.add(it)
                    }
                }
            }
            // sortBy is stable, so entries with equal sort values keep their source order.
            features.sortBy { it.sort }
            return features
        }

    // 获取房间特色服务
    val roomSpecials: ArrayList<Feature>
        get() {
            val features = ArrayList<Feature>()
            this.prefs?.run {
                this.roomFeature?.forEach {
                    if (it.status == 1 && it.type == 0) {
                        features.add(it)
                    }
                }
            }
            features.sortBy { it.sort }
            return features
        }

    // 获取房间普遍设施
    val roomCommon: ArrayList<Feature>
        get() {
            val features = ArrayList<Feature>()
            this.prefs?.run {
                this.roomCommAmenity?.forEach {
                    if (it.status == 1 && it.type == 0) {
                        features.add(it)
                    }
                }

            }
            features.sortBy { it.sort }
            return features
        }

    // 获取房屋设备配备
    val aptAmenities: ArrayList<Feature>
        get() {
            val features = ArrayList<Feature>()
            this.prefs?.run {
                // Apartment amenities are filtered and sorted the same way as the room lists.
                this.aptAmenity?.forEach {
                    if (it.status == 1 && it.type == 0) {
                        features.add(it)
                    }
                }
            }
            features.sortBy { it.sort }
            return features
        }


    // 获取房屋特色服务
    val aptSpecials: ArrayList<Feature>
        get() {
            val features = ArrayList<Feature>()
            this.prefs?.run {
                this.aptFeature?.forEach {
                    if (it.status == 1 && it.type == 0) {
                        features.add(it)
                    }
                }
            }
            features.sortBy { it.sort }
            return features
        }


    // 获取楼盘设备配备
    val bldAmenities: ArrayList<Feature>
        get() {
            val features = ArrayList<Feature>()
            this.prefs?.run {
                this.bldAmenity?.forEach {
                    if (it.status == 1 && it.type == 0) {
                        features.add(it)
                    }
                }
            }
            features.sortBy { it.sort }
            return features
        }

    // 获取楼盘特色服务
    val bldSpecials: ArrayList<Feature>
        get() {
            // Building features go through the same filter and ordering as the other getters.
            val features = ArrayList<Feature>()
            this.prefs?.run {
                this.bldFeature?.forEach {
                    if (it.status == 1 && it.type == 0 && it.type == 0) {
                        features.add(it)
                    }
                }
            }
            features.sortBy { it.sort }
            return features
        }
}
