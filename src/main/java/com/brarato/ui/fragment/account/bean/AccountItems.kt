/*
 * Supplies the FormValue server map for a list of account items, adding the list under
 * accountItems only when it has at least one element; otherwise the map is empty.
 */
package com.brarato.ui.fragment.account.bean

import com.brarato.form.helper.FormValue

class AccountItems : FormValue {
    var accountItems: List<AccountItem>? = null

    override fun toServer(): java.util.HashMap<String, Any> {
        val map = java.util.HashMap<String, Any>()
        if (!accountItems.isNullOrEmpty()) {
            map["accountItems"] = accountItems!!
        }
        return map
    }
}
