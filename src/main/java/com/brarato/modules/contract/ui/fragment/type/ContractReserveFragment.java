/*
 * Limits the contract list to subType "1" by setting that key on the request map and handing the
 * same map back.
 */
package com.brarato.modules.contract.ui.fragment.type;

import java.util.Map;

public class ContractReserveFragment extends BaseContractFragment {

    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> map) {
        map.put("subType","1");
        return map;
    }

}
