/*
 * Builds ConnectionStatusHandler objects from a Device and an EventHandler. Both Provider fields are
 * fixed when the factory is made. Each get() asks them for values, device first and then event
 * handler, and passes those to newInstance, so every call returns a new handler.
 */
package com.braberix.api.domain;

import com.braberix.api.shared.Device;
import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConnectionStatusHandler_Factory implements Factory<ConnectionStatusHandler> {
  private final Provider<Device> deviceProvider;

  private final Provider<EventHandler> eventHandlerProvider;

  /**
   * The constructor is private, so create is the only way to get a factory, and each create call
   * returns a separate one.
   */
  private ConnectionStatusHandler_Factory(Provider<Device> deviceProvider,
      Provider<EventHandler> eventHandlerProvider) {
    this.deviceProvider = deviceProvider;
    this.eventHandlerProvider = eventHandlerProvider;
  }

  public static ConnectionStatusHandler_Factory create(Provider<Device> deviceProvider,
      Provider<EventHandler> eventHandlerProvider) {
    return new ConnectionStatusHandler_Factory(deviceProvider, eventHandlerProvider);
  }

  /**
   * Lets callers that already hold both values build a handler without going through the Provider fields.
   */
  public static ConnectionStatusHandler newInstance(Device device, EventHandler eventHandler) {
    return new ConnectionStatusHandler(device, eventHandler);
  }

  @Override
  public ConnectionStatusHandler get() {
    return newInstance(deviceProvider.get(), eventHandlerProvider.get());
  }
}
