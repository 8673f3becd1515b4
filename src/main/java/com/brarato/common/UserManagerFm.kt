package com.brarato.common

import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.PreferencesResponse

// Tenant-side (fmContract) defaults that the older forms ask UserManager for, beside its
// owner-side getDefaultFlCycle/getDefaultFlAdvance: the first entry flagged isHobby, else null.

fun UserManager.getDefaultFmCycle(): IdentifiableModel? =
    getPreference().fmContract?.cycleList?.firstOrNull { it.isHobby }

fun UserManager.getDefaultFmAdvance(): PreferencesResponse.AdvanceListBean? =
    getPreference().fmContract?.advanceList?.firstOrNull { it.isHobby }
