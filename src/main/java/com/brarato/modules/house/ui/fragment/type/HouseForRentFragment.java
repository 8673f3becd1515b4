/*
 * Lists houses through the shared house list, sending availableStatus "1" with every request.
 */
package com.brarato.modules.house.ui.fragment.type;

import java.util.Map;

/**
 * 可出租
 */

public class HouseForRentFragment extends BaseHouseFragment {

  @Override
  protected Map<String, Object> getContentTypeMap(Map<String, Object> data) {
    data.put("availableStatus", "1");
    return data;
  }
}
