/*
 * Bundles a contract, a flatmate, an action code and a contract type, and works out flags from
 * them on each read.
 */
package com.brarato.modules.contract_tenant.bean

import java.io.Serializable
import com.brarato.modules.contract_tenant.model.ContractAction

class ContractParam : Serializable {
    var action: Int = 0
    var contract: ContractInfo = ContractInfo()
    var flatmate: FlatMateInfo = FlatMateInfo()
    var contractType: Int = 1

    /**
     * Any type but 3 is online, so the default of 1 is online.
     */
    val isOnline: Boolean
        get() = contractType != 3

    val isIdType: Boolean
        get() = flatmate.idNumType == 1

    /**
     * True only if authBinding is 0, the ID type is 1, and the name and ID number are both
     * non-empty.
     */
    fun needCheckAuth(): Boolean =
        flatmate.authBinding == 0 && flatmate.idNumType == 1 && !flatmate.firstName.isNullOrEmpty() && !flatmate.idNum.isNullOrEmpty()

    // action 2 is a renewal; a tag 5 contract with a parent is also treated as one
    val isRenew: Boolean
        get() = action == ContractAction.RENEW || (contract.tagId == 5 && contract.parentId > 0)

}
