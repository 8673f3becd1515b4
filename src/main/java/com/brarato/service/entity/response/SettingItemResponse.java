/*
 * Holds the settingitem list of SettingItem entries, with a plain getter and setter.
 */
package com.brarato.service.entity.response;

import java.util.List;

public class SettingItemResponse {
    private List<SettingItem> settingitem;


    public List<SettingItem> getSettingitem() {
        return settingitem;
    }

    public void setSettingitem(List<SettingItem> settingitem) {
        this.settingitem = settingitem;
    }
}
