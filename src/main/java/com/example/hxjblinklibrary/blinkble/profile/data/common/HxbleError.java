/*
 * An exception that carries a numeric error code and, when one is given, the MAC of the lock the
 * error concerns. The constructors that take no code set it to 0, the value StatusCode uses for
 * ACK_STATUS_FAIL, and leave the MAC null.
 */
package com.example.hxjblinklibrary.blinkble.profile.data.common;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIlI;

public class HxbleError extends Exception {
    /**
     * 错误码
     */
    private int mErrorCode;
    /**
     * 锁的mac
     */
    private String lockMac;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The text holds the error code followed by a closing brace. The message and the MAC are
        // not part of it.
        return I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(mErrorCode)
                .append('}').toString();
    }

    public HxbleError() {
        this.mErrorCode = 0;

    }

    public HxbleError(int errorCode, String lockMac) {
        this.mErrorCode = errorCode;
        this.lockMac = lockMac;
    }

    public HxbleError(int errorCode, String message, String lockMac) {
        super(message);
        this.mErrorCode = errorCode;
        this.lockMac = lockMac;
    }

    public HxbleError(Throwable throwable) {
        super(throwable);
        this.mErrorCode = 0;
    }

    public String getLockMac() {
        return lockMac;
    }

    public int getmErrorCode() {
        return mErrorCode;
    }
}
