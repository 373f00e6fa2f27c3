package com.braberix.api.application;

import com.braberix.api.shared.Device;
import com.braberix.api.shared.EventHandler;

import ng.c;
import ng.g;

/**
 * Builds a new TransactionResultDispatcher on each get call from the Device and EventHandler
 * returned by the two stored fields. create is the only way to obtain the factory, and newInstance
 * builds a dispatcher directly from objects the caller passes.
 */
public final class TransactionResultDispatcher_Factory implements c<TransactionResultDispatcher> {
  private final g<Device> deviceProvider;

  private final g<EventHandler> eventHandlerProvider;

  private TransactionResultDispatcher_Factory(g<Device> deviceProvider,
      g<EventHandler> eventHandlerProvider) {
    this.deviceProvider = deviceProvider;
    this.eventHandlerProvider = eventHandlerProvider;
  }

  @Override
  public TransactionResultDispatcher get() {
    // Calls deviceProvider.get() before eventHandlerProvider.get(), matching the constructor's
    // parameter order.
    return newInstance(deviceProvider.get(), eventHandlerProvider.get());
  }

  public static TransactionResultDispatcher_Factory create(g<Device> deviceProvider,
      g<EventHandler> eventHandlerProvider) {
    return new TransactionResultDispatcher_Factory(deviceProvider, eventHandlerProvider);
  }

  /**
   * Needs no factory instance; it builds a dispatcher straight from the given device and event
   * handler.
   */
  public static TransactionResultDispatcher newInstance(Device device,
      EventHandler eventHandler) {
    return new TransactionResultDispatcher(device, eventHandler);
  }
}
