// Stand-in for the ZenroDor unified-push core (not served): one push message as a channel hands it
// to the app; the payload is the server's data string, passed on unparsed.
package com.zenrodor.core;

public class ZenroDorMessage {
    private String platform;
    private String payload;
    private boolean passThrough;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public boolean isPassThrough() {
        return passThrough;
    }

    public void setPassThrough(boolean passThrough) {
        this.passThrough = passThrough;
    }

    @Override
    public String toString() {
        return "ZenroDorMessage{platform=" + platform + ", passThrough=" + passThrough + ", payload=" + payload + "}";
    }
}
