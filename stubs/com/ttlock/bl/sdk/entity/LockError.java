// Stand-in for the TTLock SDK (not served): the failures the stand-in lock answers with.
package com.ttlock.bl.sdk.entity;

public enum LockError {
    BLE_SERVER_NOT_INIT(1, "ble service not prepared", "prepareBTService has not been called"),
    LOCK_CONNECT_FAIL(2, "connect fail", "no lock with this address is in range"),
    LOCK_DATA_INVALID(3, "invalid lock data", "the lock data does not belong to this lock"),
    LOCK_NOT_IN_SETTING_MODE(4, "not in setting mode", "the lock is already initialised"),
    PASSCODE_INVALID(5, "invalid passcode", "a passcode has 4 to 9 digits"),
    PASSCODE_PERIOD_INVALID(6, "invalid period", "the start time must be before the end time"),
    PASSCODE_EXIST(7, "passcode exists", "the passcode is already on the lock"),
    PASSCODE_NOT_EXIST(8, "passcode not exist", "the passcode is not on the lock");

    private final int intErrorCode;
    private final String errorMsg;
    private final String description;

    LockError(int intErrorCode, String errorMsg, String description) {
        this.intErrorCode = intErrorCode;
        this.errorMsg = errorMsg;
        this.description = description;
    }

    public int getIntErrorCode() {
        return intErrorCode;
    }

    public String getErrorCode() {
        return "0x" + Integer.toHexString(intErrorCode);
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getDescription() {
        return description;
    }
}
