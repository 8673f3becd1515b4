package com.brarato.app.enumpackage;

/**
 * Contract list shown by the contract title popup PopContractType: 租客 (renter) or 业主 (owner).
 * Saved as preference "CONTRACT_OWNER_TYPE".
 */
public enum ContractTypeShowEnum {
    CONTRACT_RENTER,
    CONTRACT_HOUSE_OWNER
}
