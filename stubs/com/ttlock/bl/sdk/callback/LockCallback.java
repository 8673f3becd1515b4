// Stand-in for the TTLock SDK (not served): the failure half shared by every TTLockClient callback.
package com.ttlock.bl.sdk.callback;

import com.ttlock.bl.sdk.entity.LockError;

public interface LockCallback {
    void onFail(LockError error);
}
