/*
 * Requests the contract list with subType "0", overwriting any subType the request map already
 * holds.
 */
package com.brarato.modules.contract.ui.fragment.type;

import java.util.Map;

public class ContractAllFragment extends BaseContractFragment {

    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> map) {
        map.put("subType","0");
        return map;
    }

}
