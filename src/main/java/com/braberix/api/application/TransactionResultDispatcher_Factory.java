package com.braberix.api.application;

import com.braberix.api.shared.Device;
import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new TransactionResultDispatcher on each get call from the Device and EventHandler
 * returned by the two stored fields. create is the only way to obtain the factory, and newInstance
 * builds a dispatcher directly from objects the caller passes.
 */
public final class TransactionResultDispatcher_Factory implements Factory<TransactionResultDispatcher> {
  private final Provider<Device> deviceProvider;

  private final Provider<EventHandler> eventHandlerProvider;

  private TransactionResultDispatcher_Factory(Provider<Device> deviceProvider,
      Provider<EventHandler> eventHandlerProvider) {
    this.deviceProvider = deviceProvider;
    this.eventHandlerProvider = eventHandlerProvider;
  }

  @Override
  public TransactionResultDispatcher get() {
    // Calls deviceProvider.get() before eventHandlerProvider.get(), matching the constructor's
    // parameter order.
    return newInstance(deviceProvider.get(), eventHandlerProvider.get());
  }

  public static TransactionResultDispatcher_Factory create(Provider<Device> deviceProvider,
      Provider<EventHandler> eventHandlerProvider) {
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
