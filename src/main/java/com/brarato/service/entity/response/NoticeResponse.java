/*
 * Holds one notice as read-only data. The server fields have getters but no setters or
 * constructor, so only direct writes to the private fields can fill them. checkShow and check are
 * the only values with setters, and both start false. Every getter returns its field as stored, so
 * an absent field reads as 0, false or null.
 */
package com.brarato.service.entity.response;

/**
 * One to-do notice of the dashboards list (ContentService.getNoticeContentData, a page of these):
 * the fields the notice lists read. checkShow and check are the list's own selection state.
 */
public class NoticeResponse {
    private int id;
    private int paymentId;
    private int contractId;
    private int billType;
    private String firstName;
    private String noticeDayStr;
    private String address;
    private double amount;
    private String payTypeDesc;
    private int noticePeriod;
    /**
     * Both flags are false on creation and change only through setCheckShow and setCheck; nothing
     * in this class ties check to checkShow.
     */
    private boolean checkShow;
    private boolean check;

    public int getId() {
        return id;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public int getContractId() {
        return contractId;
    }

    public int getBillType() {
        return billType;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getNoticeDayStr() {
        return noticeDayStr;
    }

    public String getAddress() {
        return address;
    }

    public double getAmount() {
        return amount;
    }

    public String getPayTypeDesc() {
        return payTypeDesc;
    }

    public int getNoticePeriod() {
        return noticePeriod;
    }

    public boolean isCheckShow() {
        return checkShow;
    }

    public void setCheckShow(boolean checkShow) {
        this.checkShow = checkShow;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
