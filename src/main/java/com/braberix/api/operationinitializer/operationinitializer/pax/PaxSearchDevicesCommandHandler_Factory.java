/*
 * Supplies PaxSearchDevicesCommandHandler objects from two held sources, a Device and an
 * EventHandler. create is the only way to make the factory. Each get call reads both sources,
 * device first, and passes the pair through newInstance to the constructor, which gives a new
 * handler every time.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax;

import com.braberix.api.shared.Device;
import com.braberix.api.shared.EventHandler;

import ng.c;
import ng.g;

public final class PaxSearchDevicesCommandHandler_Factory implements c<PaxSearchDevicesCommandHandler> {
    private final g<Device> deviceProvider;

    private final g<EventHandler> eventHandlerProvider;

    /**
     * Both sources are kept as passed, with no null checks.
     */
    private PaxSearchDevicesCommandHandler_Factory(g<Device> deviceProvider, g<EventHandler> eventHandlerProvider) {
        this.deviceProvider = deviceProvider;
        this.eventHandlerProvider = eventHandlerProvider;
    }

    @Override
    public PaxSearchDevicesCommandHandler get() {
        return newInstance(deviceProvider.get(), eventHandlerProvider.get());
    }

    public static PaxSearchDevicesCommandHandler_Factory create(g<Device> deviceProvider, g<EventHandler> eventHandlerProvider) {
        return new PaxSearchDevicesCommandHandler_Factory(deviceProvider, eventHandlerProvider);
    }

    public static PaxSearchDevicesCommandHandler newInstance(Device device, EventHandler eventHandler) {
        return new PaxSearchDevicesCommandHandler(device, eventHandler);
    }
}
