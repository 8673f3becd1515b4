package com.brarato.flutter_ttlock_plugin;

public final class R {
    private R() {}
}
