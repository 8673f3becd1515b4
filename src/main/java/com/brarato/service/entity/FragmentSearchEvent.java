package com.brarato.service.entity;

import com.brarato.app.enumpackage.EventBusEnum;

/**
 * EventBus 事件 of the older list screens: what happened there.
 */
public class FragmentSearchEvent {
    private final EventBusEnum message;

    public FragmentSearchEvent(EventBusEnum message) {
        this.message = message;
    }

    public EventBusEnum getMessage() {
        return message;
    }

    /**
     * The row tapped in the search-type popup (EVENTBUS_POPUPWINDOW_SEARCH).
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
