/*
 * Supplies PaxSearchDevicesCommandHandler objects from two held sources, a Device and an
 * EventHandler. create is the only way to make the factory. Each get call reads both sources,
 * device first, and passes the pair through newInstance to the constructor, which gives a new
 * handler every time.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax;

import com.braberix.api.shared.Device;
import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaxSearchDevicesCommandHandler_Factory implements Factory<PaxSearchDevicesCommandHandler> {
    private final Provider<Device> deviceProvider;

    private final Provider<EventHandler> eventHandlerProvider;

    /**
     * Both sources are kept as passed, with no null checks.
     */
    private PaxSearchDevicesCommandHandler_Factory(Provider<Device> deviceProvider, Provider<EventHandler> eventHandlerProvider) {
        this.deviceProvider = deviceProvider;
        this.eventHandlerProvider = eventHandlerProvider;
    }

    @Override
    public PaxSearchDevicesCommandHandler get() {
        return newInstance(deviceProvider.get(), eventHandlerProvider.get());
    }

    public static PaxSearchDevicesCommandHandler_Factory create(Provider<Device> deviceProvider, Provider<EventHandler> eventHandlerProvider) {
        return new PaxSearchDevicesCommandHandler_Factory(deviceProvider, eventHandlerProvider);
    }

    public static PaxSearchDevicesCommandHandler newInstance(Device device, EventHandler eventHandler) {
        return new PaxSearchDevicesCommandHandler(device, eventHandler);
    }
}
