/*
 * Three levels of id-name pairs: a SettingItem holds ChListBeanX entries in chList, and each of
 * those holds ChListBean entries in its own chList. The innermost level has no list. Both chList
 * fields start null, so a level without children reads as null rather than empty until it is set.
 */
package com.brarato.service.entity.response;

import java.util.List;

/**
 * 物品配置项 (settings "settingitem"): item type, sub type and name in three levels.
 */
public class SettingItem {
    private int id;
    private String name;
    private List<ChListBeanX> chList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChListBeanX> getChList() {
        return chList;
    }

    public void setChList(List<ChListBeanX> chList) {
        this.chList = chList;
    }

    /**
     * Middle level: the same id and name as the outer item, with its own chList of innermost
     * entries.
     */
    public static class ChListBeanX {
        private int id;
        private String name;
        private List<ChListBean> chList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChListBean> getChList() {
            return chList;
        }

        public void setChList(List<ChListBean> chList) {
            this.chList = chList;
        }

        /**
         * Innermost level, a leaf with only id and name.
         */
        public static class ChListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

        }
    }
}
