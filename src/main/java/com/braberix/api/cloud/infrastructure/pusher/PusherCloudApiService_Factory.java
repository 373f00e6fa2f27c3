/*
 * Supplies PusherCloudApiService instances and holds one Provider source for each of its six
 * dependencies: device, end-of-transaction storage, event handler, notification manager,
 * current-transaction handler and subscription topics getter. create stores the sources, and get()
 * reads each one and passes the values to newInstance. newInstance calls the service constructor
 * directly, so callers that already hold the dependencies can skip the sources.
 */
package com.braberix.api.cloud.infrastructure.pusher;

import com.braberix.api.cloud.domain.CurrentTransactionHandler;
import com.braberix.api.cloud.domain.NotificationManager;
import com.braberix.api.shared.Device;
import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PusherCloudApiService_Factory implements Factory<PusherCloudApiService> {
  private final Provider<Device> deviceProvider;

  private final Provider<CloudEndOfTransactionStorage> cloudEotStorageProvider;

  private final Provider<EventHandler> eventHandlerProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<CurrentTransactionHandler> currentTransactionHandlerProvider;

  private final Provider<PusherSubscriptionTopicsGetter> pusherSubscriptionTopicsGetterProvider;

  private PusherCloudApiService_Factory(Provider<Device> deviceProvider,
      Provider<CloudEndOfTransactionStorage> cloudEotStorageProvider,
      Provider<EventHandler> eventHandlerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
      Provider<PusherSubscriptionTopicsGetter> pusherSubscriptionTopicsGetterProvider) {
    this.deviceProvider = deviceProvider;
    this.cloudEotStorageProvider = cloudEotStorageProvider;
    this.eventHandlerProvider = eventHandlerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.currentTransactionHandlerProvider = currentTransactionHandlerProvider;
    this.pusherSubscriptionTopicsGetterProvider = pusherSubscriptionTopicsGetterProvider;
  }

  @Override
  public PusherCloudApiService get() {
    // Every call reads all six sources in constructor order and builds a new service; whether the
    // services share one CloudEndOfTransactionStorage depends on what cloudEotStorageProvider
    // returns.
    return newInstance(deviceProvider.get(), cloudEotStorageProvider.get(), eventHandlerProvider.get(), notificationManagerProvider.get(), currentTransactionHandlerProvider.get(), pusherSubscriptionTopicsGetterProvider.get());
  }

  /**
   * The only way to obtain a factory, since the constructor is private; nothing is read from the
   * sources until get().
   */
  public static PusherCloudApiService_Factory create(Provider<Device> deviceProvider,
      Provider<CloudEndOfTransactionStorage> cloudEotStorageProvider,
      Provider<EventHandler> eventHandlerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
      Provider<PusherSubscriptionTopicsGetter> pusherSubscriptionTopicsGetterProvider) {
    return new PusherCloudApiService_Factory(deviceProvider, cloudEotStorageProvider, eventHandlerProvider, notificationManagerProvider, currentTransactionHandlerProvider, pusherSubscriptionTopicsGetterProvider);
  }

  /**
   * The argument order must match the PusherCloudApiService constructor, which receives the values
   * exactly as given.
   */
  public static PusherCloudApiService newInstance(Device device,
      CloudEndOfTransactionStorage cloudEotStorage, EventHandler eventHandler,
      NotificationManager notificationManager,
      CurrentTransactionHandler currentTransactionHandler,
      PusherSubscriptionTopicsGetter pusherSubscriptionTopicsGetter) {
    return new PusherCloudApiService(device, cloudEotStorage, eventHandler, notificationManager, currentTransactionHandler, pusherSubscriptionTopicsGetter);
  }
}
