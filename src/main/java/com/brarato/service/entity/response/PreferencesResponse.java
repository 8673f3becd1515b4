/*
 * Carries the company's preferences as one tree. comm and contractCheck hold single values,
 * flContract and fmContract share the ContractBean shape for the two contract sides, and receType
 * groups the receiving-type lists. billList holds bill items, and the other lists hold Feature
 * entries. OptionBean is the base of most contract options, giving each an id, a name and two
 * flags. OptionBean and BillListBean implement IdentifiableModel, with getDescription returning
 * the name. No list in this file is created up front: each stays null until it is set.
 */
package com.brarato.service.entity.response;

import com.brarato.service.entity.litepal.Feature;
import com.brarato.service.entity.litepal.IdentifiableModel;

import java.util.List;

/**
 * 公司偏好设置 (sys preferences): contract options for owners (fl) and tenants (fm), bill and
 * account items, receiving types and the house feature lists.
 */
public class PreferencesResponse {
    /**
     * Getters here and in the nested classes return the stored object itself, so changing a
     * returned list or bean changes this response.
     */
    private CommBean comm;
    private ContractCheckBean contractCheck;
    /**
     * flContract and fmContract are separate ContractBean instances, so each side's cycle,
     * advance, deposit and fee lists are read from its own object; reading the wrong one gives the
     * other side's options without any error.
     */
    private ContractBean flContract;
    private ContractBean fmContract;
    private ReceTypeBean receType;
    /**
     * Typed BillListBean rather than Feature, because bill items also carry pid, type, level,
     * status and signId.
     */
    private List<BillListBean> billList;
    /**
     * Eleven Feature lists follow, told apart only by name: accountList, appRenterSource, and an
     * amenity, feature and common-amenity list each for room, apt and bld.
     */
    private List<Feature> accountList;
    private List<Feature> appRenterSource;
    private List<Feature> roomAmenity;
    private List<Feature> roomFeature;
    private List<Feature> roomCommAmenity;
    private List<Feature> aptAmenity;
    private List<Feature> aptFeature;
    private List<Feature> aptCommAmenity;
    private List<Feature> bldAmenity;
    private List<Feature> bldFeature;
    private List<Feature> bldCommAmenity;

    public CommBean getComm() {
        return comm;
    }

    public void setComm(CommBean comm) {
        this.comm = comm;
    }

    public ContractCheckBean getContractCheck() {
        return contractCheck;
    }

    public void setContractCheck(ContractCheckBean contractCheck) {
        this.contractCheck = contractCheck;
    }

    public ContractBean getFlContract() {
        return flContract;
    }

    public void setFlContract(ContractBean flContract) {
        this.flContract = flContract;
    }

    public ContractBean getFmContract() {
        return fmContract;
    }

    public void setFmContract(ContractBean fmContract) {
        this.fmContract = fmContract;
    }

    public ReceTypeBean getReceType() {
        return receType;
    }

    public void setReceType(ReceTypeBean receType) {
        this.receType = receType;
    }

    public List<BillListBean> getBillList() {
        return billList;
    }

    public void setBillList(List<BillListBean> billList) {
        this.billList = billList;
    }

    public List<Feature> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<Feature> accountList) {
        this.accountList = accountList;
    }

    public List<Feature> getAppRenterSource() {
        return appRenterSource;
    }

    public void setAppRenterSource(List<Feature> appRenterSource) {
        this.appRenterSource = appRenterSource;
    }

    public List<Feature> getRoomAmenity() {
        return roomAmenity;
    }

    public void setRoomAmenity(List<Feature> roomAmenity) {
        this.roomAmenity = roomAmenity;
    }

    public List<Feature> getRoomFeature() {
        return roomFeature;
    }

    public void setRoomFeature(List<Feature> roomFeature) {
        this.roomFeature = roomFeature;
    }

    public List<Feature> getRoomCommAmenity() {
        return roomCommAmenity;
    }

    public void setRoomCommAmenity(List<Feature> roomCommAmenity) {
        this.roomCommAmenity = roomCommAmenity;
    }

    public List<Feature> getAptAmenity() {
        return aptAmenity;
    }

    public void setAptAmenity(List<Feature> aptAmenity) {
        this.aptAmenity = aptAmenity;
    }

    public List<Feature> getAptFeature() {
        return aptFeature;
    }

    public void setAptFeature(List<Feature> aptFeature) {
        this.aptFeature = aptFeature;
    }

    public List<Feature> getAptCommAmenity() {
        return aptCommAmenity;
    }

    public void setAptCommAmenity(List<Feature> aptCommAmenity) {
        this.aptCommAmenity = aptCommAmenity;
    }

    public List<Feature> getBldAmenity() {
        return bldAmenity;
    }

    public void setBldAmenity(List<Feature> bldAmenity) {
        this.bldAmenity = bldAmenity;
    }

    public List<Feature> getBldFeature() {
        return bldFeature;
    }

    public void setBldFeature(List<Feature> bldFeature) {
        this.bldFeature = bldFeature;
    }

    public List<Feature> getBldCommAmenity() {
        return bldCommAmenity;
    }

    public void setBldCommAmenity(List<Feature> bldCommAmenity) {
        this.bldCommAmenity = bldCommAmenity;
    }


    /**
     * All ints except shareFeeType, a list of integers that stays null until setShareFeeType is
     * called; an int never set reads as 0.
     */
    public static class CommBean {
        private int cityId;
        private int bestSign;
        private int incomePerLock;
        private int outcomePerLock;
        private int meterReadingApproval;
        private List<Integer> shareFeeType;

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public int getBestSign() {
            return bestSign;
        }

        public void setBestSign(int bestSign) {
            this.bestSign = bestSign;
        }

        public int getIncomePerLock() {
            return incomePerLock;
        }

        public void setIncomePerLock(int incomePerLock) {
            this.incomePerLock = incomePerLock;
        }

        public int getOutcomePerLock() {
            return outcomePerLock;
        }

        public void setOutcomePerLock(int outcomePerLock) {
            this.outcomePerLock = outcomePerLock;
        }

        public int getMeterReadingApproval() {
            return meterReadingApproval;
        }

        public void setMeterReadingApproval(int meterReadingApproval) {
            this.meterReadingApproval = meterReadingApproval;
        }

        public List<Integer> getShareFeeType() {
            return shareFeeType;
        }

        public void setShareFeeType(List<Integer> shareFeeType) {
            this.shareFeeType = shareFeeType;
        }

    }

    /**
     * Three int settings, each 0 until set; none is a boolean, so callers compare values rather
     * than test truth.
     */
    public static class ContractCheckBean {
        private int fmSpanFixed;
        private int idPhoto;
        private int pcsInfo;

        public int getFmSpanFixed() {
            return fmSpanFixed;
        }

        public void setFmSpanFixed(int fmSpanFixed) {
            this.fmSpanFixed = fmSpanFixed;
        }

        public int getIdPhoto() {
            return idPhoto;
        }

        public void setIdPhoto(int idPhoto) {
            this.idPhoto = idPhoto;
        }

        public int getPcsInfo() {
            return pcsInfo;
        }

        public void setPcsInfo(int pcsInfo) {
            this.pcsInfo = pcsInfo;
        }

    }

    /** An option of the preference lists: id and name, shown or not, a favourite or not. */
    public static class OptionBean implements IdentifiableModel {
        private int id;
        private String name;
        /**
         * The accessor names drop the is prefix (isShow and setShow, isHobby and setHobby), so by
         * bean-property rules these flags are the properties show and hobby, while the fields are
         * named isShow and isHobby.
         */
        private boolean isShow;
        private boolean isHobby;

        /**
         * getID and setID keep the interface's capital ID; SpanListBean has the same four fields
         * but uses getId.
         */
        @Override
        public int getID() {
            return id;
        }

        public void setID(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean isShow) {
            this.isShow = isShow;
        }

        public boolean isHobby() {
            return isHobby;
        }

        public void setHobby(boolean isHobby) {
            this.isHobby = isHobby;
        }

        /**
         * Returns the name, so wherever an option is used as an IdentifiableModel it is shown by
         * its name; a null name gives a null description.
         */
        @Override
        public String getDescription() {
            return name;
        }
    }

    /**
     * Adds only constructors to OptionBean, so a cycle option differs from its base only by type.
     */
    public static class CycleListBean extends OptionBean {
        /**
         * Declaring the (id, name) constructor removes Java's implicit no-argument one, so this
         * empty one is written out to keep creation without arguments possible.
         */
        public CycleListBean() {
        }

        /**
         * Builds an option in code through the setters; isShow and isHobby stay false.
         */
        public CycleListBean(int id, String name) {
            setID(id);
            setName(name);
        }
    }

    /**
     * Adds one int, advance, to the option's id, name and flags.
     */
    public static class AdvanceListBean extends OptionBean {
        private int advance;

        public int getAdvance() {
            return advance;
        }

        public void setAdvance(int advance) {
            this.advance = advance;
        }
    }

    /**
     * DepositListBean pairs feeType with a fee amount, AddFeeListBean keeps only feeType, and
     * HobbyBean adds feeCycle on top of both; all three stay OptionBeans with id, name and the two
     * flags.
     */
    public static class DepositListBean extends OptionBean {
        private int feeType;
        private double fee;

        public int getFeeType() {
            return feeType;
        }

        public void setFeeType(int feeType) {
            this.feeType = feeType;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }
    }

    public static class AddFeeListBean extends OptionBean {
        private int feeType;

        public int getFeeType() {
            return feeType;
        }

        public void setFeeType(int feeType) {
            this.feeType = feeType;
        }
    }

    /**
     * One shape serves four ContractBean lists (hobbyDepositList, hobbyFeeList, rentFeeTypeList
     * and depositCycle), so an entry's meaning comes from the list it sits in, not from its type.
     */
    public static class HobbyBean extends OptionBean {
        private int feeType;
        private double fee;
        private int feeCycle;

        public int getFeeType() {
            return feeType;
        }

        public void setFeeType(int feeType) {
            this.feeType = feeType;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public int getFeeCycle() {
            return feeCycle;
        }

        public void setFeeCycle(int feeCycle) {
            this.feeCycle = feeCycle;
        }
    }

    /**
     * Has the same four fields as OptionBean but is a separate class with getId instead of getID
     * and no IdentifiableModel, so a span entry cannot be passed where that interface is expected.
     */
    public static class SpanListBean {
        private int id;
        private String name;
        private boolean isShow;
        private boolean isHobby;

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

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean isShow) {
            this.isShow = isShow;
        }

        public boolean isHobby() {
            return isHobby;
        }

        public void setHobby(boolean isHobby) {
            this.isHobby = isHobby;
        }

    }

    /**
     * One side's contract options; every list is null until its setter runs.
     */
    public static class ContractBean {
        private List<CycleListBean> cycleList;
        private List<AdvanceListBean> advanceList;
        private List<DepositListBean> depositList;
        private List<AddFeeListBean> addFeeList;
        private List<HobbyBean> hobbyDepositList;
        private List<HobbyBean> hobbyFeeList;
        private List<HobbyBean> rentFeeTypeList;
        private List<HobbyBean> depositCycle;
        private List<SpanListBean> spanList;
        /**
         * The only non-list field of a contract side, an int that is 0 until set.
         */
        private int unrentApproval;

        public List<CycleListBean> getCycleList() {
            return cycleList;
        }

        public void setCycleList(List<CycleListBean> cycleList) {
            this.cycleList = cycleList;
        }

        public List<AdvanceListBean> getAdvanceList() {
            return advanceList;
        }

        public void setAdvanceList(List<AdvanceListBean> advanceList) {
            this.advanceList = advanceList;
        }

        public List<DepositListBean> getDepositList() {
            return depositList;
        }

        public void setDepositList(List<DepositListBean> depositList) {
            this.depositList = depositList;
        }

        public List<AddFeeListBean> getAddFeeList() {
            return addFeeList;
        }

        public void setAddFeeList(List<AddFeeListBean> addFeeList) {
            this.addFeeList = addFeeList;
        }

        public List<HobbyBean> getHobbyDepositList() {
            return hobbyDepositList;
        }

        public void setHobbyDepositList(List<HobbyBean> hobbyDepositList) {
            this.hobbyDepositList = hobbyDepositList;
        }

        public List<HobbyBean> getHobbyFeeList() {
            return hobbyFeeList;
        }

        public void setHobbyFeeList(List<HobbyBean> hobbyFeeList) {
            this.hobbyFeeList = hobbyFeeList;
        }

        public List<HobbyBean> getRentFeeTypeList() {
            return rentFeeTypeList;
        }

        public void setRentFeeTypeList(List<HobbyBean> rentFeeTypeList) {
            this.rentFeeTypeList = rentFeeTypeList;
        }

        public List<HobbyBean> getDepositCycle() {
            return depositCycle;
        }

        public void setDepositCycle(List<HobbyBean> depositCycle) {
            this.depositCycle = depositCycle;
        }

        public List<SpanListBean> getSpanList() {
            return spanList;
        }

        public void setSpanList(List<SpanListBean> spanList) {
            this.spanList = spanList;
        }

        public int getUnrentApproval() {
            return unrentApproval;
        }

        public void setUnrentApproval(int unrentApproval) {
            this.unrentApproval = unrentApproval;
        }

    }

    /**
     * Adds signStr and type to an option; of the two, only signStr has a setter.
     */
    public static class ReceTypeListBean extends OptionBean {
        private String signStr;

        public String getSignStr() {
            return signStr;
        }

        public void setSignStr(String signStr) {
            this.signStr = signStr;
        }

        /** Kind of a bill receiving type (CreateAccountForm offers type 0). */
        private int type;

        /**
         * type has a getter but no setter, so no method of this class changes it once the object
         * exists.
         */
        public int getType() {
            return type;
        }
    }

    /**
     * Groups three receiving-type lists, fl, fm and bill, all of the same element type.
     */
    public static class ReceTypeBean {
        private List<ReceTypeListBean> flReceTypeList;
        private List<ReceTypeListBean> fmReceTypeList;
        private List<ReceTypeListBean> billReceTypeList;

        public List<ReceTypeListBean> getFlReceTypeList() {
            return flReceTypeList;
        }

        public void setFlReceTypeList(List<ReceTypeListBean> flReceTypeList) {
            this.flReceTypeList = flReceTypeList;
        }

        public List<ReceTypeListBean> getFmReceTypeList() {
            return fmReceTypeList;
        }

        public void setFmReceTypeList(List<ReceTypeListBean> fmReceTypeList) {
            this.fmReceTypeList = fmReceTypeList;
        }

        /**
         * Unlike the other two lists, billReceTypeList has a getter only, so it cannot be replaced
         * through a method of this class.
         */
        public List<ReceTypeListBean> getBillReceTypeList() {
            return billReceTypeList;
        }

    }

    /**
     * Implements IdentifiableModel directly rather than extending OptionBean, so a bill item has
     * no isShow or isHobby flags; pid, type, level and status are plain ints, and no method here
     * links one item to another.
     */
    public static class BillListBean implements IdentifiableModel {
        private int id;
        private String name;
        private int pid;
        private int type;
        private int level;
        private int status;
        /** the system's fixed code of a bill type (75: 违约金) */
        private int signId;

        /**
         * signId has a getter but no setter, unlike every other field of this class.
         */
        public int getSignId() {
            return signId;
        }

        @Override
        public int getID() {
            return id;
        }

        public void setID(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }


        /**
         * Returns the same value as getName, so a bill item is described by its name.
         */
        @Override
        public String getDescription() {
            return name;
        }

    }
}
