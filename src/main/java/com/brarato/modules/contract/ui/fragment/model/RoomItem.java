/*
 * Holds one chosen room fitting as a three-level selection (a top-level SettingItem, one of its
 * ChListBeanX children and one ChListBean leaf) plus a way, a count and a remark. toServer
 * flattens the selection into the id-only Server form. Server.serverToRoomItem rebuilds the
 * objects by looking those ids up in the setting items held by UserManager.INSTANCE, so a round
 * trip only restores what that list still contains.
 */
package com.brarato.modules.contract.ui.fragment.model;

import com.brarato.common.UserManager;
import com.brarato.service.entity.response.SettingItem;

import java.io.Serializable;
import java.util.Iterator;

public class RoomItem implements Serializable {

    private SettingItem settingItem;

    /**
     * Middle level of the selection; serverToRoomItem searches for it only among settingItem's
     * children, and its id becomes Server.subTypeId.
     */
    private SettingItem.ChListBeanX chListBeanX;

    private SettingItem.ChListBeanX.ChListBean chListBean;

    private int way;

    /**
     * Starts at 1 so an item made with the no-argument constructor counts once; the full
     * constructor overwrites it with whatever is passed, including 0.
     */
    private int count = 1;

    private String remark;

    public RoomItem() {
    }

    public RoomItem(SettingItem settingItem, SettingItem.ChListBeanX chListBeanX, SettingItem.ChListBeanX.ChListBean chListBean, int way, int count, String remark) {
        this.settingItem = settingItem;
        this.chListBeanX = chListBeanX;
        this.chListBean = chListBean;
        this.way = way;
        this.count = count;
        this.remark = remark;
    }

    public SettingItem getSettingItem() {
        return settingItem;
    }

    public void setSettingItem(SettingItem settingItem) {
        this.settingItem = settingItem;
    }

    public SettingItem.ChListBeanX getChListBeanX() {
        return chListBeanX;
    }

    public void setChListBeanX(SettingItem.ChListBeanX chListBeanX) {
        this.chListBeanX = chListBeanX;
    }

    public SettingItem.ChListBeanX.ChListBean getChListBean() {
        return chListBean;
    }

    public void setChListBean(SettingItem.ChListBeanX.ChListBean chListBean) {
        this.chListBean = chListBean;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Copies only the ids of the three levels along with way, count and remark; all three objects
     * must be set, since a null one makes its getId call throw a NullPointerException.
     */
    public Server toServer(){
        return new Server(getSettingItem().getId(),getChListBeanX().getId(),getChListBean().getId(),getWay(),getCount(),getRemark());
    }

    /**
     * Id-only form of a RoomItem, fixed once built because it has getters but no setters.
     */
    public static class Server{

        private int typeId;

        private int subTypeId;

        private int itemId;

        private int way;

        private int count;

        private String remark;

        public Server(int typeId, int subTypeId, int itemId, int way, int count, String remark) {
            this.typeId = typeId;
            this.subTypeId = subTypeId;
            this.itemId = itemId;
            this.way = way;
            this.count = count;
            this.remark = remark;
        }

        public int getTypeId() {
            return typeId;
        }

        public int getSubTypeId() {
            return subTypeId;
        }

        public int getItemId() {
            return itemId;
        }

        public int getWay() {
            return way;
        }

        public int getCount() {
            return count;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * Resolves the ids level by level, each search running only inside the level found before
         * it. Example: typeId 3, subTypeId 7, itemId 12 picks the setting item with id 3, then its
         * child with id 7, then a leaf with id 12. If no setting item has id 3, both lower levels
         * stay null too, and the result still carries way, count and remark.
         */
        public RoomItem serverToRoomItem(){
            SettingItem settingItem = null;
            // The first setting item with a matching id wins because of the break, and the same
            // holds for the sub-type search below.
            for (SettingItem item : UserManager.INSTANCE.getSettingItems()){
                if(item.getId() == getTypeId()){
                    settingItem = item;
                    break;
                }
            }

            SettingItem.ChListBeanX chListBeanX = null;
            if(settingItem != null){
                for(SettingItem.ChListBeanX x : settingItem.getChList()){
                    if(x.getId() == getSubTypeId()){
                        chListBeanX = x;
                        break;
                    }
                }
            }

            // the last matching item wins
            SettingItem.ChListBeanX.ChListBean chListBean = null;
            if(chListBeanX != null){
                for(SettingItem.ChListBeanX.ChListBean item : chListBeanX.getChList()){
                    if(item.getId() == getItemId()){
                        chListBean = item;
                    }
                }
            }

            return new RoomItem(settingItem,chListBeanX,chListBean,getWay(),getCount(),getRemark());
        }

    }
}
