/*
 * Turns department levels, given as a list of lists, into a tree of DepartmentBean for a filter
 * picker. Index 0 holds the top level. Deeper nodes are found recursively by matching parent ids
 * against all later levels. Each non-empty child list, and the top list when requested, starts
 * with a "不限" entry.
 */
package com.brarato.ui.widget.filterBranch;

import com.brarato.service.entity.response.DepartLevel;

import java.util.ArrayList;
import java.util.List;

public class BranchHelper {

    /*
     * @param toAdd 是否要在列表最前添加“不限”
     * */
    public static List<DepartmentBean> dealWithDepart(List<List<DepartLevel>> lists, boolean toAdd) {
        List<DepartmentBean> firstLevelDepartList = new ArrayList<>();
        // lists must be non-null. When it is empty, the result is either empty or holds only the
        // "不限" entry.
        if (!lists.isEmpty()) {
            List<DepartLevel> departLevelList = lists.get(0);
            for (int j = 0; j < departLevelList.size(); j++) {
                DepartLevel departLevel = departLevelList.get(j);
                String firstDepartId = departLevel.getId();
                // The whole subtree comes from findChildren before this top-level node is added,
                // so the returned list is fully built.
                DepartmentBean department = new DepartmentBean(departLevel.getId(),
                        departLevel.getOriginId(),
                        departLevel.getParentId(),
                        departLevel.getName(),
                        departLevel.getLeafFlag(),
                        departLevel.getReserve1(),
                        departLevel.getReserve2(),
                        findChildren(firstDepartId, lists));
                firstLevelDepartList.add(department);
            }
        }

        //主动添加一个“不限”
        if (toAdd) {
            DepartmentBean unlimited = new DepartmentBean("不限", null);
            // Putting it at index 0 makes it show first: top level [A] with toAdd true gives [不限,
            // A].
            firstLevelDepartList.add(0, unlimited);
        }

        return firstLevelDepartList;
    }

    public static List<DepartmentBean> findChildren(String id, List<List<DepartLevel>> lists) {
        List<DepartmentBean> children = new ArrayList<>();
        // The scan starts at 1 and covers every later level, not just the next one, so children
        // are matched only by parentId. Every entry from index 1 on needs a non-null parentId.
        for (int m = 1; m < lists.size(); m++) {
            List<DepartLevel> departLevelList = lists.get(m);
            for (int n = 0; n < departLevelList.size(); n++) {
                DepartLevel departLevel = departLevelList.get(n);
                if (departLevel.getParentId().equals(id)) {
                    DepartmentBean department = new DepartmentBean(departLevel.getId(),
                            departLevel.getOriginId(),
                            departLevel.getParentId(),
                            departLevel.getName(),
                            departLevel.getLeafFlag(),
                            departLevel.getReserve1(),
                            departLevel.getReserve2(),
                            findChildren(departLevel.getId(), lists));
                    children.add(department);
                }
            }
        }
        // Leaves get null rather than an empty list. For [[A],[B(parent A),C(parent A)]], A gets
        // [不限, B, C] and B and C get null.
        if (children.size() == 0)
            return null;

        //主动添加一个“不限”
        DepartmentBean child = new DepartmentBean("不限", null);
        children.add(0, child);


        return children;
    }
}
