/*
 * Requests contracts with subType "2". When the fragment's arguments carry a house or room id, it
 * narrows the request to them.
 */
package com.brarato.modules.contract.ui.fragment.type;

import android.os.Bundle;

import java.util.Map;

public class ContractMoveInToFragment extends BaseContractFragment {

    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> map) {
        map.put("subType", "2");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so a missing id and an id of 0 both leave
            // that filter out. For example, houseId 12 with no roomId sends only houseId.
            int houseId = bundle.getInt("houseId");
            int roomId = bundle.getInt("roomId");
            if (houseId != 0) {
                map.put("houseId", houseId);
            }
            if (roomId != 0) {
                map.put("roomId", roomId);
            }
        }
        return map;
    }
}
