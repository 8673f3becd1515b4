/*
 * Carries the three integers returned when a lock key is added, and passes them through an Android
 * Parcel. writeToParcel writes lockKeyId, authorTimes and authorNum as ints in that order, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order. The no-arg
 * constructor and the setters let the result be filled in field by field instead. toString chains
 * the three fields onto one StringBuilder in declaration order.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import android.os.Parcel;
import android.os.Parcelable;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIlI;

public class AddLockKeyResult  implements Parcelable  {
    int lockKeyId;
    int authorTimes;
    int authorNum;

    @Override
    public String toString() {
        // Each I1l1.lII1l1I call takes the builder built so far and returns a StringBuilder that
        // the next field is appended to, so the output runs lockKeyId, authorTimes, authorNum and
        // then closes with '}'.
        StringBuilder builder = new StringBuilder();
        StringBuilder builder1 = I1l1.lII1l1I("", IIlI.lII1l1I(""),
                builder).append(lockKeyId);
        StringBuilder builder2 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder1)
                .append(authorTimes);
        return I1l1.lII1l1I("", IIlI.lII1l1I(""), builder2).append(authorNum)
                .append('}').toString();
    }

    /**
     * The reads must follow the order used in writeToParcel exactly: all three values are plain
     * ints, so swapping two reads would silently put authorTimes into lockKeyId without any error.
     */
    public AddLockKeyResult(Parcel in) {
        lockKeyId = in.readInt();
        authorTimes = in.readInt();
        authorNum = in.readInt();

    }

    public static final Creator<AddLockKeyResult> CREATOR =
            new Creator<AddLockKeyResult>() {
                @Override
                public AddLockKeyResult createFromParcel(Parcel in) {
                    return new AddLockKeyResult(in);
                }

                @Override
                public AddLockKeyResult[] newArray(int size) {
                    return new AddLockKeyResult[size];
                }
            };

    public int getAuthorNum() {
        return authorNum;
    }

    public int getAuthorTimes() {
        return authorTimes;
    }

    public int getLockKeyId() {
        return lockKeyId;
    }

    public void setAuthorNum(int authorNum) {
        this.authorNum = authorNum;
    }

    public void setAuthorTimes(int authorTimes) {
        this.authorTimes = authorTimes;
    }

    public void setLockKeyId(int lockKeyId) {
        this.lockKeyId = lockKeyId;
    }

    /**
     * Leaves all three ints at 0 until the setters are called.
     */
    public AddLockKeyResult() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which holds here because only ints are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lockKeyId);
        dest.writeInt(authorTimes);
        dest.writeInt(authorNum);
    }
}
