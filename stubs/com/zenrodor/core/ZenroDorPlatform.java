// Stand-in for the ZenroDor unified-push core (not served): the push channel a device registered
// with and the registration id that channel assigned.
package com.zenrodor.core;

public class ZenroDorPlatform {
    private final String platformName;
    private final String regId;

    public ZenroDorPlatform(String platformName, String regId) {
        this.platformName = platformName;
        this.regId = regId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getRegId() {
        return regId;
    }

    @Override
    public String toString() {
        return "ZenroDorPlatform{platformName=" + platformName + ", regId=" + regId + "}";
    }
}
