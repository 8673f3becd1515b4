/*
 * Groups a contract, a flatmate and a house into one value.
 */
package com.brarato.modules.contract.service.entity.response

data class IntegratedContractResponse(
        val contract: ContractBean,
        val flatmate: Flatmate,
        val house: House)
