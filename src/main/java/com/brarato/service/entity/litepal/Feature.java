/*
 * A company preference item that holds the server's setting-item id and name plus status, type,
 * level and sort numbers. The interface methods all read these fields: getID returns siId, and
 * getDescription and getDescribe both return siName. isChecked and setChecked work on a flag that
 * only the client sets.
 */
package com.brarato.service.entity.litepal;

import com.brarato.form.model.helpers.CheckModule;

/**
 * 配置项 (amenity, feature, account, renter source ...) in the company preferences: si* are the
 * server's setting-item id and name.
 */
public class Feature implements IdentifiableModel, CheckModule {
    private int siId;
    private String siName;
    /**
     * status, type, level and sort are plain ints and read 0 when never set.
     */
    private int status;
    private int type;
    private int level;
    private int sort;
    /** Picked in a MultiPickerElement (CommHouseDetailForm); not sent by the server. */
    private boolean checked;

    public int getSiId() {
        return siId;
    }

    public void setSiId(int siId) {
        this.siId = siId;
    }

    public String getSiName() {
        return siName;
    }

    public void setSiName(String siName) {
        this.siName = siName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int getID() {
        return siId;
    }

    /**
     * This returns the same value as getDescribe, so a change to one should be made to the other,
     * or the two interfaces show different text.
     */
    @Override
    public String getDescription() {
        return siName;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // This changes only the flag on this object; siId and siName stay as they are.
        this.checked = checked;
    }

    @Override
    public String getDescribe() {
        return siName;
    }
}
