/*
 * Lists houses through the shared house list, sending decorateStatus "1" with every request.
 */
package com.brarato.modules.house.ui.fragment.type;

import java.util.Map;

/**
 * 装修
 */

public class HouseConfigureFragment extends
        BaseHouseFragment {

  @Override
  protected Map<String, Object> getContentTypeMap(Map<String, Object> data) {
    data.put("decorateStatus", "1");
    return data;
  }
}
