// Stand-in for the TTLock SDK (not served): callback of TTLockClient, answered by the stand-in lock.
package com.ttlock.bl.sdk.callback;

public interface ResetPasscodeCallback extends LockCallback {
    void onResetPasscodeSuccess(String passcode);
}
