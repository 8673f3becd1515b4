/*
 * Holds one page of a paged answer: the items in data, plus the page number, page size, page total
 * and item count. Each value is read and written only through its own getter and setter, and no
 * counter is checked against another or against the size of data.
 */
package com.brarato.service.entity.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用分页返回结果: one page of data with the paging counters.
 */
public class CommonResponse<T> {
    private int pageNum;
    private int pageSize;
    private int pageTotal;
    private int count;
    /**
     * Starts as an empty list, so data is null only if setData is given null.
     */
    private List<T> data = new ArrayList<>();

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
