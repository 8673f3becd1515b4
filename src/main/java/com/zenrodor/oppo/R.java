package com.zenrodor.oppo;

public final class R {
    private R() {

    }
}
