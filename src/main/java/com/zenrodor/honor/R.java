package com.zenrodor.honor;

public final class R {
    private R() {

    }
}
