// Stand-in for the ZenroDor unified-push core (not served): answers a registration-id request
// with the channel and id, once the device is registered.
package com.zenrodor.core;

public abstract class GetRegisterIdCallback {
    public abstract void callback(ZenroDorPlatform platform);
}
