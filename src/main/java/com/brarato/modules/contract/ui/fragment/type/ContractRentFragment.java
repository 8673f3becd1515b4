/*
 * Limits the contract list to subType "3" by writing that key into the request map it is given and
 * returning the same map.
 */
package com.brarato.modules.contract.ui.fragment.type;

import java.util.Map;

/**
 * des:租客合同
 */
public class ContractRentFragment extends BaseContractFragment {

    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> map) {
        map.put("subType","3");
        return map;
    }

}
