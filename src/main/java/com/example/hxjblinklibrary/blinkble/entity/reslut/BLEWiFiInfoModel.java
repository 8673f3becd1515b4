/*
 * Holds one Wi-Fi network's values: ssid, rssi, encInt and channel, read and written through plain
 * getters and setters. The class is not Parcelable, so unlike the Parcelable result classes it
 * cannot be written to a Parcel as it is.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;

public class BLEWiFiInfoModel {

    //获取到的WiFi ssid
    private String ssid;
    //获取到的WiFi 信号强度
    private int rssi;
    //获取到的WiFi 加密方式
    private int encInt;
    //WiFi 信道
    private int channel;

    @Override
    public String  toString() {
        // Feeds the builder through I1l1.lII1l1I before each field, in the order ssid, rssi,
        // encInt, channel. The last step hands the builder to l1I1.lII1l1I, and its return value
        // is the String result. StringBuilder appends a null ssid as "null".
        StringBuilder builder = new StringBuilder();
        StringBuilder builder1 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(ssid);
        StringBuilder builder2 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder1).append(rssi);
        StringBuilder builder3 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder2)
                .append(encInt);
        StringBuilder builder4 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder3)
                .append(channel);
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder4);
    }

    public int getChannel() {
        return channel;
    }

    public int getEncInt() {
        return encInt;
    }

    public int getRssi() {
        return rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setEncInt(int encInt) {
        this.encInt = encInt;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
