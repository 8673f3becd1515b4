/*
 * Holds a start and an end date fixed at creation; the constructor is private, so range() is the
 * only way to build one, and the two dates are not checked against each other.
 */
package com.brarato.form.model.helpers;

import java.io.Serializable;
import java.util.Date;

/**
 * A date range picked in one go: start and end date.
 */
public class RangeDate implements Serializable {
    private final Date startDate;
    private final Date endDate;

    private RangeDate(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public static RangeDate range(Date startDate, Date endDate) {
        return new RangeDate(startDate, endDate);
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
