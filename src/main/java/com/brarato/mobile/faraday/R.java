package com.brarato.mobile.faraday;

public final class R {
    private R() {}
}
