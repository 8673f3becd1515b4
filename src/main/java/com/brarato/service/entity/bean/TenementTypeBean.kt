package com.brarato.service.entity.bean

import android.graphics.drawable.Drawable

/**
 * One row of the title popups (PopTenementType, PopContractType, PopDevelopType): its text, an
 * optional icon and whether it is the chosen row.
 */
class TenementTypeBean {
    var content: String? = null
    var drawable: Drawable? = null
    var isChoice: Boolean = false
}
