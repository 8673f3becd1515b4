package com.brarato.ui.form.model;

import com.brarato.common.UserManager;
import com.brarato.service.entity.litepal.IdentifiableModel;

import java.io.Serializable;

/**
 * 加收费用: the value of a FeeOnElement row, a fee type, its payment cycle and the amount. Type,
 * cycle and amount may be unset until the user fills them in. Sent to the server as a Server
 * object (the ids of type and cycle, and the amount).
 */
public class FeeCon implements Serializable {

    private IdentifiableModel feeType;

    private IdentifiableModel feeCycle;

    private Float fee;

    public FeeCon(IdentifiableModel feeType, IdentifiableModel feeCycle, Float fee) {
        this.feeType = feeType;
        this.feeCycle = feeCycle;
        this.fee = fee;
    }

    /**
     * The cycle given by its id, looked up in the owner's or the tenant's fee cycles; an unknown id
     * leaves the cycle unset.
     */
    public FeeCon(IdentifiableModel feeType, Integer feeCycle, Float fee, boolean isOwner) {
        this(feeType, (IdentifiableModel) null, fee);
        if (feeCycle != null) {
            for (IdentifiableModel cycle : UserManager.INSTANCE.feeOnCycleList(isOwner)) {
                if (cycle.getID() == feeCycle) {
                    this.feeCycle = cycle;
                    break;
                }
            }
        }
    }

    public IdentifiableModel getFeeType() {
        return feeType;
    }

    public void setFeeType(IdentifiableModel feeType) {
        this.feeType = feeType;
    }

    public IdentifiableModel getFeeCycle() {
        return feeCycle;
    }

    public void setFeeCycle(IdentifiableModel feeCycle) {
        this.feeCycle = feeCycle;
    }

    public Float getFee() {
        return fee;
    }

    public void setFee(Float fee) {
        this.fee = fee;
    }

    /**
     * Null until type and amount are both set; the cycle is sent when there is one.
     */
    public Server server() {
        if (feeType == null || fee == null) {
            return null;
        }
        return new Server(feeType.getID(), feeCycle == null ? null : feeCycle.getID(), fee);
    }

    public static class Server {

        Integer feeType;

        Integer feeCycle;

        Float fee;

        Server(Integer feeType, Integer feeCycle, Float fee) {
            this.feeType = feeType;
            this.feeCycle = feeCycle;
            this.fee = fee;
        }

        public Integer getFeeType() {
            return feeType;
        }

        public Integer getFeeCycle() {
            return feeCycle;
        }

        public Float getFee() {
            return fee;
        }
    }
}
