/*
 * An immutable event made of an EventBusEnum message and an optional payload. The payload is null
 * when the one-argument constructor is used, and receivers cast getObject themselves.
 */
package com.brarato.service.entity;

import com.brarato.enumpackage.EventBusEnum;

/**
 * EventBus 事件: what happened and what goes with it.
 */
public class ActivityEvent {
    private final EventBusEnum message;
    private final Object object;

    public ActivityEvent(EventBusEnum message) {
        this(message, null);
    }

    public ActivityEvent(EventBusEnum message, Object object) {
        this.message = message;
        this.object = object;
    }

    public EventBusEnum getMessage() {
        return message;
    }

    public Object getObject() {
        return object;
    }
}
