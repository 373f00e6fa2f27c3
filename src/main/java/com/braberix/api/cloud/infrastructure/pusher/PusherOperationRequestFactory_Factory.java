/*
 * Builds PusherOperationRequestFactory objects for a Dagger object graph: the graph calls create
 * once with eleven providers, then each get call pulls one value from every provider and hands
 * them to newInstance, which calls the constructor directly. The factory keeps no state beyond its
 * final provider references, so each get call yields a new PusherOperationRequestFactory. Because
 * serial, type and sharedSecret are all Provider<String>, only their position tells them apart,
 * and that order must stay the same in the constructor, create, get and newInstance.
 */
package com.braberix.api.cloud.infrastructure.pusher;

import com.braberix.api.Hapi;
import com.braberix.api.cloud.domain.CurrentTransactionHandler;
import com.braberix.api.cloud.domain.NotificationManager;
import com.braberix.api.cloud.domain.SdkEventsRegister;
import com.braberix.api.shared.Device;
import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PusherOperationRequestFactory_Factory implements Factory<PusherOperationRequestFactory> {
  private final Provider<Hapi> hapiProvider;

  private final Provider<Device> deviceProvider;

  /**
   * First of three String providers; its place in the argument order is the only thing that ties
   * it to the serial parameter, since the compiler cannot catch a swap with typeProvider or
   * sharedSecretProvider.
   */
  private final Provider<String> serialProvider;

  private final Provider<String> typeProvider;

  private final Provider<String> sharedSecretProvider;

  private final Provider<EventHandler> eventHandlerProvider;

  private final Provider<CurrentTransactionHandler> currentTransactionHandlerProvider;

  private final Provider<SdkEventsRegister> sdkEventsRegisterProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<CloudEndOfTransactionStorage> cloudEndOfTransactionStorageProvider;

  private final Provider<PusherApiRequestSender> pusherApiRequestSenderProvider;

  /**
   * Private, so instances come only through create; it just stores the providers and calls none of
   * them, so no dependency is resolved until get runs.
   */
  private PusherOperationRequestFactory_Factory(Provider<Hapi> hapiProvider,
      Provider<Device> deviceProvider, Provider<String> serialProvider,
      Provider<String> typeProvider, Provider<String> sharedSecretProvider,
      Provider<EventHandler> eventHandlerProvider,
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
      Provider<SdkEventsRegister> sdkEventsRegisterProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<CloudEndOfTransactionStorage> cloudEndOfTransactionStorageProvider,
      Provider<PusherApiRequestSender> pusherApiRequestSenderProvider) {
    this.hapiProvider = hapiProvider;
    this.deviceProvider = deviceProvider;
    this.serialProvider = serialProvider;
    this.typeProvider = typeProvider;
    this.sharedSecretProvider = sharedSecretProvider;
    this.eventHandlerProvider = eventHandlerProvider;
    this.currentTransactionHandlerProvider = currentTransactionHandlerProvider;
    this.sdkEventsRegisterProvider = sdkEventsRegisterProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.cloudEndOfTransactionStorageProvider = cloudEndOfTransactionStorageProvider;
    this.pusherApiRequestSenderProvider = pusherApiRequestSenderProvider;
  }

  @Override
  public PusherOperationRequestFactory get() {
    // Java evaluates these arguments left to right, so the providers are asked in this exact order
    // on every call, hapiProvider first and pusherApiRequestSenderProvider last; a provider that
    // throws stops the build before any later provider is touched.
    return newInstance(hapiProvider.get(), deviceProvider.get(), serialProvider.get(), typeProvider.get(), sharedSecretProvider.get(), eventHandlerProvider.get(), currentTransactionHandlerProvider.get(), sdkEventsRegisterProvider.get(), notificationManagerProvider.get(), cloudEndOfTransactionStorageProvider.get(), pusherApiRequestSenderProvider.get());
  }

  public static PusherOperationRequestFactory_Factory create(Provider<Hapi> hapiProvider,
      Provider<Device> deviceProvider, Provider<String> serialProvider,
      Provider<String> typeProvider, Provider<String> sharedSecretProvider,
      Provider<EventHandler> eventHandlerProvider,
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
      Provider<SdkEventsRegister> sdkEventsRegisterProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<CloudEndOfTransactionStorage> cloudEndOfTransactionStorageProvider,
      Provider<PusherApiRequestSender> pusherApiRequestSenderProvider) {
    return new PusherOperationRequestFactory_Factory(hapiProvider, deviceProvider, serialProvider, typeProvider, sharedSecretProvider, eventHandlerProvider, currentTransactionHandlerProvider, sdkEventsRegisterProvider, notificationManagerProvider, cloudEndOfTransactionStorageProvider, pusherApiRequestSenderProvider);
  }

  /**
   * Builds the object straight from ready values without using the providers, so it serves both
   * get and any caller that already holds the dependencies.
   */
  public static PusherOperationRequestFactory newInstance(Hapi hapi, Device device, String serial,
      String type, String sharedSecret, EventHandler eventHandler,
      CurrentTransactionHandler currentTransactionHandler, SdkEventsRegister sdkEventsRegister,
      NotificationManager notificationManager,
      CloudEndOfTransactionStorage cloudEndOfTransactionStorage,
      PusherApiRequestSender pusherApiRequestSender) {
    return new PusherOperationRequestFactory(hapi, device, serial, type, sharedSecret, eventHandler, currentTransactionHandler, sdkEventsRegister, notificationManager, cloudEndOfTransactionStorage, pusherApiRequestSender);
  }
}
