/*
 * Lists houses through the shared house list, sending orderStatus "1" with every request.
 */
package com.brarato.modules.house.ui.fragment.type;

import java.util.Map;

/**
 * 预定中
 */

public class HouseReserveFragment extends BaseHouseFragment {

  @Override
  protected Map<String, Object> getContentTypeMap(Map<String, Object> data) {
    data.put("orderStatus", "1");
    return data;
  }
}
