/*
 * Holds a mutable pair of dates, start and end, that can be set one at a time or together; nothing
 * ties the two, so an end before the start is kept as given.
 */
package com.brarato.form.model.helpers;

import java.io.Serializable;
import java.util.Date;

/**
 * A start and an end date; either may be unset (null).
 */
public class DoubleDate implements Serializable {
    private Date startDate;
    private Date endDate;

    public DoubleDate() {
    }

    public DoubleDate(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
