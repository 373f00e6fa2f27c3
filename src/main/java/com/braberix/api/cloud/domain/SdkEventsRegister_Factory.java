/*
 * Creates SdkEventsRegister objects around an EventHandler taken from one held Provider source. create
 * builds the factory, and get() builds each register.
 */
package com.braberix.api.cloud.domain;

import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SdkEventsRegister_Factory implements Factory<SdkEventsRegister> {

    private final Provider<EventHandler> eventHandlerProvider;

    private SdkEventsRegister_Factory(Provider<EventHandler> eventHandlerProvider) {
        this.eventHandlerProvider = eventHandlerProvider;
    }

    public static SdkEventsRegister_Factory create(Provider<EventHandler> eventHandlerProvider) {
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
