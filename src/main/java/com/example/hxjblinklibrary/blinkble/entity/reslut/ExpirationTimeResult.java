/*
 * Carries an expiration result, remainingTime as a long and promptDays as an int, and passes it
 * through a Parcel. writeToParcel writes the long first and the int second. The Parcel constructor
 * used by CREATOR reads them back in that same order. toString chains both fields onto one builder
 * and closes with '}'.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import android.os.Parcel;
import android.os.Parcelable;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIlI;

public class ExpirationTimeResult implements Parcelable {
    private long remainingTime;
    private int promptDays;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each I1l1.lII1l1I call returns the StringBuilder that the next field is appended to, so
        // remainingTime comes before promptDays.
        StringBuilder builder1 = I1l1.lII1l1I("",
                IIlI.lII1l1I(""), builder).append(remainingTime);
        return I1l1.lII1l1I("", IIlI.lII1l1I(""), builder1).append(promptDays)
                .append('}').toString();
    }

    public ExpirationTimeResult(Parcel in) {
        // The long must be read before the int, as writeToParcel wrote them. A Parcel carries no
        // field names, so reading the int first would misalign both values.
        remainingTime = in.readLong();
        promptDays = in.readInt();
    }

    public static final Creator<ExpirationTimeResult> CREATOR =
            new Creator<ExpirationTimeResult>() {
                @Override
                public ExpirationTimeResult createFromParcel(Parcel in) {
                    return new ExpirationTimeResult(in);
                }

                @Override
                public ExpirationTimeResult[] newArray(int size) {
                    return new ExpirationTimeResult[size];
                }
            };

    public int getPromptDays() {
        return promptDays;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setPromptDays(int promptDays) {
        this.promptDays = promptDays;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    /**
     * Leaves remainingTime and promptDays at 0 for callers that fill them through the setters.
     */
    public ExpirationTimeResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.remainingTime);
        // The write order here is the contract the Parcel constructor relies on. Adding a field
        // means adding it at the same position in both methods.
        dest.writeInt(this.promptDays);
    }
}
