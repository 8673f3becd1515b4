// Stand-in for the Honor push SDK (not served): a data message as the Honor push service hands it
// over; getData() is the server's data string.
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
    private final String data;

    public HonorPushDataMsg(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
