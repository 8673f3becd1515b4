/*
 * A LitePal-stored road record holding a row id, a string road id, a display name and the id of
 * its owning area row.
 */
package com.brarato.service.entity.litepal;

import org.litepal.crud.LitePalSupport;

public class CityAreaRoadData extends LitePalSupport {
    private long id;

    /**
     * LitePal maps the field name, not the accessor name, to a column, so renaming this field
     * changes the stored column.
     */
    private long cityareadata_id;

    public void setCityAreaId(long cityareadata_id) {
        this.cityareadata_id = cityareadata_id;
    }

    private String roadId;
    private String name;

    public long getCityAreaId() {
        return cityareadata_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRoadId() {
        return roadId;
    }

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
