/*
 * Creates SdkEventsRegister objects around an EventHandler taken from one held g source. create
 * builds the factory, and get() builds each register.
 */
package com.braberix.api.cloud.domain;

import com.braberix.api.shared.EventHandler;

import ng.c;
import ng.g;

public final class SdkEventsRegister_Factory implements c<SdkEventsRegister> {

    private final g<EventHandler> eventHandlerProvider;

    private SdkEventsRegister_Factory(g<EventHandler> eventHandlerProvider) {
        this.eventHandlerProvider = eventHandlerProvider;
    }

    public static SdkEventsRegister_Factory create(g<EventHandler> eventHandlerProvider) {
        return new SdkEventsRegister_Factory(eventHandlerProvider);
    }

    public static SdkEventsRegister newInstance(EventHandler eventHandler) {
        return new SdkEventsRegister(eventHandler);
    }

    @Override
    public SdkEventsRegister get() {
        // The EventHandler is fetched on every call rather than at construction, so it is read
        // only when a register is actually requested.
        return newInstance(eventHandlerProvider.get());
    }
}
