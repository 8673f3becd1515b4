/*
 * Holds a device list grouped by type: data is the list of groups (DataBean), and each group has
 * an id, names, a count and its devices (ChildListBean). Every field is read-only except the four
 * type fields on a device. Those have setters so that values can be written onto each device after
 * the response is read.
 */
package com.brarato.modules.meter.service.entity;

import com.brarato.enumpackage.DeviceTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表（门锁/电表/冷水表/热水表），按分组返回；typeName、typeId、typeCounts、deviceTypeEnum 由列表页从分组抄到每个设备上
 */
public class DeviceListResponse {
    /**
     * It starts as an empty list, so getData on an instance that was never filled returns an empty
     * list, not null. getData returns this same list, not a copy.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String fullName;
        /**
         * This is the count as received; nothing here keeps it equal to the size of childList.
         */
        private int count;
        /**
         * It has the same empty-list default as data, and the getter returns this same list.
         */
        private List<ChildListBean> childList = new ArrayList<>();

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFullName() {
            return fullName;
        }

        public int getCount() {
            return count;
        }

        public List<ChildListBean> getChildList() {
            return childList;
        }

        public static class ChildListBean {
            private String uuid;
            private String sequenceId;
            /**
             * The three device ids are plain ints, so a device that lacks one reads 0, never null.
             */
            private int lockId;
            private int elemeterId;
            private int watermeterId;
            private String address2;
            private int bizType;
            private int commonType;
            private int onoffline;
            private int tripState;
            private int lowPowerFlag;
            private int wifiFlag;
            private int remoteControlFlag;
            private double meterScale;

            /**
             * These type fields are not filled with the device data; they stay null or 0 until a
             * caller uses the setters.
             */
            private String typeName;
            private int typeId;
            private int typeCounts;
            private DeviceTypeEnum deviceTypeEnum;

            public String getUuid() {
                return uuid;
            }

            public String getSequenceId() {
                return sequenceId;
            }

            public int getLockId() {
                return lockId;
            }

            public int getElemeterId() {
                return elemeterId;
            }

            public int getWatermeterId() {
                return watermeterId;
            }

            public String getAddress2() {
                return address2;
            }

            public int getBizType() {
                return bizType;
            }

            public int getCommonType() {
                return commonType;
            }

            public int getOnoffline() {
                return onoffline;
            }

            public int getTripState() {
                return tripState;
            }

            public int getLowPowerFlag() {
                return lowPowerFlag;
            }

            public int getWifiFlag() {
                return wifiFlag;
            }

            public int getRemoteControlFlag() {
                return remoteControlFlag;
            }

            public double getMeterScale() {
                return meterScale;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public int getTypeId() {
                return typeId;
            }

            public void setTypeId(int typeId) {
                this.typeId = typeId;
            }

            public int getTypeCounts() {
                return typeCounts;
            }

            public void setTypeCounts(int typeCounts) {
                this.typeCounts = typeCounts;
            }

            public DeviceTypeEnum getDeviceTypeEnum() {
                return deviceTypeEnum;
            }

            public void setDeviceTypeEnum(DeviceTypeEnum deviceTypeEnum) {
                this.deviceTypeEnum = deviceTypeEnum;
            }
        }
    }
}
