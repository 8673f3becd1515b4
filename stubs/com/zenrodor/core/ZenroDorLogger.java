// Stand-in for the ZenroDor unified-push core (not served): where the core and its channel
// adapters write their log.
package com.zenrodor.core;

public interface ZenroDorLogger {
    void log(String tag, String content, Throwable throwable);

    void log(String tag, String content);
}
