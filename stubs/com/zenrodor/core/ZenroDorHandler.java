// Stand-in for the ZenroDor unified-push core (not served): holds what the app set on the client,
// for the channel adapters to hand messages to.
package com.zenrodor.core;

public class ZenroDorHandler {
    private ZenroDorReceiver pushReceiver;
    private ZenroDorPassThroughReceiver passThroughReceiver;
    private ZenroDorLogger logger;

    public ZenroDorReceiver getPushReceiver() {
        return pushReceiver;
    }

    void setPushReceiver(ZenroDorReceiver pushReceiver) {
        this.pushReceiver = pushReceiver;
    }

    public ZenroDorPassThroughReceiver getPassThroughReceiver() {
        return passThroughReceiver;
    }

    void setPassThroughReceiver(ZenroDorPassThroughReceiver passThroughReceiver) {
        this.passThroughReceiver = passThroughReceiver;
    }

    public ZenroDorLogger getLogger() {
        return logger;
    }

    void setLogger(ZenroDorLogger logger) {
        this.logger = logger;
    }
}
