/*
 * Plain data holder for a home-page summary. The outer class groups one pending-approval count,
 * four nested count beans and a list of device counts, and each nested static class is a separate
 * bean with its own getters and setters. No method computes or checks anything: every setter
 * stores its argument as given and every getter returns the stored value. Nested beans and the
 * list stay null until set, while primitive fields start at 0 or 0.0.
 */
package com.brarato.service.entity.response;

import java.util.List;

public class HomePageResponse {

    /**
     * Starts at 0, so an unset count reads the same as a real zero.
     */
    private int approvalPendingCount;
    /**
     * This bean reference and the three below it stay null until their setters run, so readers
     * must check for null before calling their getters.
     */
    private FinanceCountBean financeCount;
    private NoticeCountBean noticeCount;
    private OperateCountBean operateCount;
    private ServiceCountBean serviceCount;
    /**
     * Holds one entry per device group; it is null when never set, which differs from an empty
     * list, so iterate only after a null check.
     */
    private List<InteligentDeviceCount> inteligentDeviceCount;

    public int getApprovalPendingCount() {
        return approvalPendingCount;
    }

    public void setApprovalPendingCount(int approvalPendingCount) {
        this.approvalPendingCount = approvalPendingCount;
    }

    public FinanceCountBean getFinanceCount() {
        return financeCount;
    }

    public void setFinanceCount(FinanceCountBean financeCount) {
        this.financeCount = financeCount;
    }

    public NoticeCountBean getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(NoticeCountBean noticeCount) {
        this.noticeCount = noticeCount;
    }

    public OperateCountBean getOperateCount() {
        return operateCount;
    }

    public void setOperateCount(OperateCountBean operateCount) {
        this.operateCount = operateCount;
    }

    public ServiceCountBean getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(ServiceCountBean serviceCount) {
        this.serviceCount = serviceCount;
    }

    public List<InteligentDeviceCount> getInteligentDeviceCount() {
        return inteligentDeviceCount;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getInteligentDeviceCount.
     */
    public void setInteligentDeviceCount(List<InteligentDeviceCount> inteligentDeviceCount) {
        this.inteligentDeviceCount = inteligentDeviceCount;
    }

    /**
     * Declared static, so instances need no enclosing HomePageResponse and can be built with a
     * plain new InteligentDeviceCount().
     */
    public static class InteligentDeviceCount {
        private int id;
        /**
         * Null until set, unlike the int fields, which default to 0.
         */
        private String name;
        /**
         * Nothing ties totalNum to onLineNum, offLineNum or lowPowerNum; for example, a total of
         * 10 with 6 online and 3 offline is stored as is, and any check that the parts add up is
         * left to the reader.
         */
        private int totalNum;
        private int onLineNum;
        private int offLineNum;
        private int lowPowerNum;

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

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public int getOnLineNum() {
            return onLineNum;
        }

        public void setOnLineNum(int onLineNum) {
            this.onLineNum = onLineNum;
        }

        public int getOffLineNum() {
            return offLineNum;
        }

        public void setOffLineNum(int offLineNum) {
            this.offLineNum = offLineNum;
        }

        public int getLowPowerNum() {
            return lowPowerNum;
        }

        public void setLowPowerNum(int lowPowerNum) {
            this.lowPowerNum = lowPowerNum;
        }
    }

    /**
     * Four amounts kept as double, each defaulting to 0.0; the bean does no rounding, so any
     * display formatting is left to the caller.
     */
    public static class FinanceCountBean {
        /**
         * Expected and actual values are separate fields with no link between them, so setting
         * income does not change expectedIncome, and setting expectedIncome does not change
         * income.
         */
        private double expectedIncome;
        private double expectedOutcome;
        private double income;
        private double outcome;

        public double getExpectedIncome() {
            return expectedIncome;
        }

        public void setExpectedIncome(double expectedIncome) {
            this.expectedIncome = expectedIncome;
        }

        public double getExpectedOutcome() {
            return expectedOutcome;
        }

        public void setExpectedOutcome(double expectedOutcome) {
            this.expectedOutcome = expectedOutcome;
        }

        public double getIncome() {
            return income;
        }

        public void setIncome(double income) {
            this.income = income;
        }

        public double getOutcome() {
            return outcome;
        }

        public void setOutcome(double outcome) {
            this.outcome = outcome;
        }
    }

    /**
     * Nine independent int counts with no derived fields; each defaults to 0 and keeps whatever
     * value its setter last received.
     */
    public static class NoticeCountBean {

        private int checkIn;
        /**
         * checkInSum is not computed from checkIn here; both are set separately, so they can
         * disagree if the filler sends inconsistent values.
         */
        private int checkInSum;
        private int checkOut;
        private int checkOutOver;
        /**
         * Like checkInSum, this total is stored, not derived from checkOut or checkOutOver.
         */
        private int checkOutSum;
        private int payIn;
        private int payInOver;
        private int payOut;
        private int payOutOver;

        public int getCheckIn() {
            return checkIn;
        }

        public void setCheckIn(int checkIn) {
            this.checkIn = checkIn;
        }

        public int getCheckInSum() {
            return checkInSum;
        }

        public void setCheckInSum(int checkInSum) {
            this.checkInSum = checkInSum;
        }

        public int getCheckOut() {
            return checkOut;
        }

        public void setCheckOut(int checkOut) {
            this.checkOut = checkOut;
        }

        public int getCheckOutOver() {
            return checkOutOver;
        }

        public void setCheckOutOver(int checkOutOver) {
            this.checkOutOver = checkOutOver;
        }

        public int getCheckOutSum() {
            return checkOutSum;
        }

        public void setCheckOutSum(int checkOutSum) {
            this.checkOutSum = checkOutSum;
        }

        public int getPayIn() {
            return payIn;
        }

        public void setPayIn(int payIn) {
            this.payIn = payIn;
        }

        public int getPayInOver() {
            return payInOver;
        }

        public void setPayInOver(int payInOver) {
            this.payInOver = payInOver;
        }

        public int getPayOut() {
            return payOut;
        }

        public void setPayOut(int payOut) {
            this.payOut = payOut;
        }

        public int getPayOutOver() {
            return payOutOver;
        }

        public void setPayOutOver(int payOutOver) {
            this.payOutOver = payOutOver;
        }
    }

    /**
     * Mixes text and number fields: the String ones keep their value as raw text with no parsing,
     * while the int ones default to 0.
     */
    public static class OperateCountBean {

        /**
         * Null when unset; because it is held as a String, any numeric use requires the caller to
         * parse it.
         */
        private String allhouse;
        /**
         * The six int fields from here to fmweek are independent counters; none is computed from
         * the others in this class.
         */
        private int flday;
        private int flmonth;
        private int flweek;
        private int fmday;
        private int fmmonth;
        private int fmweek;
        /**
         * The four kongzhi fields and zaizu below are Strings like allhouse, so null, not 0, marks
         * a missing value.
         */
        private String kongzhi;
        private String kongzhi10;
        private String kongzhi30;
        private String kongzhi99;
        private String zaizu;

        public String getAllhouse() {
            return allhouse;
        }

        public void setAllhouse(String allhouse) {
            this.allhouse = allhouse;
        }

        public int getFlday() {
            return flday;
        }

        public void setFlday(int flday) {
            this.flday = flday;
        }

        public int getFlmonth() {
            return flmonth;
        }

        public void setFlmonth(int flmonth) {
            this.flmonth = flmonth;
        }

        public int getFlweek() {
            return flweek;
        }

        public void setFlweek(int flweek) {
            this.flweek = flweek;
        }

        public int getFmday() {
            return fmday;
        }

        public void setFmday(int fmday) {
            this.fmday = fmday;
        }

        public int getFmmonth() {
            return fmmonth;
        }

        public void setFmmonth(int fmmonth) {
            this.fmmonth = fmmonth;
        }

        public int getFmweek() {
            return fmweek;
        }

        public void setFmweek(int fmweek) {
            this.fmweek = fmweek;
        }

        public String getKongzhi() {
            return kongzhi;
        }

        public void setKongzhi(String kongzhi) {
            this.kongzhi = kongzhi;
        }

        public String getKongzhi10() {
            return kongzhi10;
        }

        public void setKongzhi10(String kongzhi10) {
            this.kongzhi10 = kongzhi10;
        }

        public String getKongzhi30() {
            return kongzhi30;
        }

        public void setKongzhi30(String kongzhi30) {
            this.kongzhi30 = kongzhi30;
        }

        public String getKongzhi99() {
            return kongzhi99;
        }

        public void setKongzhi99(String kongzhi99) {
            this.kongzhi99 = kongzhi99;
        }

        public String getZaizu() {
            return zaizu;
        }

        public void setZaizu(String zaizu) {
            this.zaizu = zaizu;
        }
    }

    /**
     * Four int counters, each 0 until set and each unrelated to the others within this bean.
     */
    public static class ServiceCountBean {

        private int appointCount;
        private int clearCount;
        private int repairCount;
        private int reserveCount;

        public int getAppointCount() {
            return appointCount;
        }

        public void setAppointCount(int appointCount) {
            this.appointCount = appointCount;
        }

        public int getClearCount() {
            return clearCount;
        }

        public void setClearCount(int clearCount) {
            this.clearCount = clearCount;
        }

        public int getRepairCount() {
            return repairCount;
        }

        public void setRepairCount(int repairCount) {
            this.repairCount = repairCount;
        }

        public int getReserveCount() {
            return reserveCount;
        }

        /**
         * Like the other setters, it accepts any int, including negatives, without a range check.
         */
        public void setReserveCount(int reserveCount) {
            this.reserveCount = reserveCount;
        }
    }
}
