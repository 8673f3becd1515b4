/*
 * Wraps the outcome of a lock command as a command id, a status code, an optional typed body and
 * the lock MAC, and is built only through its static factories. Callers read the code through
 * isSuccessful, which accepts only 1, or through isError, which also lets a few other codes
 * through.
 */
package com.example.hxjblinklibrary.blinkble.entity;

import no.nordicsemi.android.ble.data.Data;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIlI;

public final class Response<T> {
    private T body;
    /**
     * Status of the command; its value alone decides isSuccessful and isError.
     */
    private int code;

    private String messsage;

    private String lockMac;


    private int cmd;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        StringBuilder withBody = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(body);
        // The code is printed in hex, so a code of 16 appears as "10" before the closing brace.
        return I1l1.lII1l1I("", IIlI.lII1l1I(""), withBody)
                .append(Integer.toHexString(code))
                .append('}')
                .toString();
    }

    private final Data rawResponse;

    /**
     * Private, so every instance comes from error, response or success.
     */
    private Response(Data rawResponse, T body, int code, int cmd, String lockMac) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.code = code;
        this.cmd = cmd;
        this.lockMac = lockMac;
    }

    /**
     * Returns a raw Response with a null body, so body() gives null here.
     */
    public static Response error(int cmd, int code, String lockMac) {
        return new Response<>(null, null, code, cmd, lockMac);
    }


    /**
     * Keeps whatever code is given, so callers must check isError or isSuccessful rather than
     * assume success.
     */
    public static <T> Response<T> response(int cmd, int code, T body, String lockMac) {
        return new Response<>(null, body, code, cmd, lockMac);
    }


    public static <T> Response<T> success(int cmd, T body, String lockMac) {
        // Fixes the code to 1, so isSuccessful and not isError both hold.
        return new Response<>(null, body, 1, cmd, lockMac);
    }

    public T body() {
        return body;
    }

    public int code() {
        return this.code;
    }

    public String getLockMac() {
        return this.lockMac;
    }

    public boolean isError() {
        // Codes 1, 16, 17 and 15 are all treated as non-error results
        return !(1 == this.code ||
                16 == this.code ||
                17 == this.code ||
                15 == this.code);

    }

    /**
     * Stricter than isError: a code of 15 is neither an error nor a success.
     */
    public boolean isSuccessful() {
        return 1 == this.code;
    }

    public String message() {
        return this.messsage;
    }


}
