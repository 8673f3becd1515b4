/*
 * Lists houses through the shared house list, sending availableStatus "4" with every request.
 */
package com.brarato.modules.house.ui.fragment.type;

import java.util.Map;

/**
 * 出租中
 */

public class HouseRentFragment extends BaseHouseFragment {

  @Override
  protected Map<String, Object> getContentTypeMap(Map<String, Object> data) {
    data.put("availableStatus", "4");
    return data;
  }
}
