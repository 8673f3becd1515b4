package com.brarato.ui.widget.filterBranch;

import java.io.Serializable;
import java.util.List;

/**
 * A department (or person) in the department tree of the branch filter, with its children
 * (null for a leaf) and whether it is selected. A bean with a null id is the "不限" entry.
 */
public class DepartmentBean implements Serializable {
    private String id;
    private String originId;
    private String parentId;
    private String name;
    private int leafFlag;
    private String reserve1;
    private String reserve2;
    private List<DepartmentBean> childs;
    private boolean selected;

    public DepartmentBean(String id, String originId, String parentId, String name, int leafFlag,
                          String reserve1, String reserve2, List<DepartmentBean> childs) {
        this.id = id;
        this.originId = originId;
        this.parentId = parentId;
        this.name = name;
        this.leafFlag = leafFlag;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.childs = childs;
    }

    public DepartmentBean(String name, List<DepartmentBean> childs) {
        this.name = name;
        this.childs = childs;
    }

    public String getId() {
        return id;
    }

    public String getOriginId() {
        return originId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public int getLeafFlag() {
        return leafFlag;
    }

    public String getReserve1() {
        return reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public List<DepartmentBean> getChilds() {
        return childs;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
