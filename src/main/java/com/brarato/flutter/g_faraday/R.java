package com.brarato.flutter.g_faraday;

public final class R {
    private R() {}
}
