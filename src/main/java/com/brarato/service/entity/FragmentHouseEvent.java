package com.brarato.service.entity;

import com.brarato.app.enumpackage.ContractTypeShowEnum;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.app.enumpackage.HouseBizTypeEnum;

/**
 * EventBus 事件 of the older list screens: what happened there.
 */
public class FragmentHouseEvent {
    private final EventBusEnum message;

    public FragmentHouseEvent(EventBusEnum message) {
        this.message = message;
    }

    public EventBusEnum getMessage() {
        return message;
    }

    /**
     * The estate clicked in an estate list (EVENTBUS_HOUSE_FRAGMENT_CLICK) and its kind.
     */
    private int estateId;
    private HouseBizTypeEnum type;

    public int getEstateId() {
        return estateId;
    }

    public void setEstateId(int estateId) {
        this.estateId = estateId;
    }

    public HouseBizTypeEnum getType() {
        return type;
    }

    public void setType(HouseBizTypeEnum type) {
        this.type = type;
    }

    /**
     * The contract side chosen in the contract type popup (EVENTBUS_POPUPWINDOW_CONTRACT_ITEM_CLICK).
     */
    private ContractTypeShowEnum contractType;

    public ContractTypeShowEnum getContractType() {
        return contractType;
    }

    public void setContractType(ContractTypeShowEnum contractType) {
        this.contractType = contractType;
    }
}
