/*
 * Builds PusherStopCurrentTransactionCommand objects for a Dagger graph. create records seven
 * providers, including one for a kotlinx CoroutineScope; each get call resolves them in
 * declaration order and passes the values to newInstance, which calls the command's constructor
 * directly and returns a new command every time. Only the final provider references are held, so
 * the factory can be reused for any number of get calls.
 */
package com.braberix.api.cloud.infrastructure.pusher.commands;

import com.braberix.api.Hapi;
import com.braberix.api.cloud.domain.CurrentTransactionHandler;
import com.braberix.api.cloud.domain.NotificationManager;
import com.braberix.api.cloud.infrastructure.pusher.PusherApiRequestSender;
import com.braberix.api.shared.Device;
import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PusherStopCurrentTransactionCommand_Factory implements Factory<PusherStopCurrentTransactionCommand> {
  private final Provider<Hapi> hapiProvider;

  private final Provider<Device> deviceProvider;

  private final Provider<EventHandler> eventHandlerProvider;

  private final Provider<PusherApiRequestSender> pusherApiRequestSenderProvider;

  private final Provider<CurrentTransactionHandler> currentTransactionHandlerProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  /**
   * Supplies the CoroutineScope handed to each command; whether successive commands receive the
   * same scope depends entirely on this provider.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Private, so create is the only way in; it keeps the providers without calling any of them.
   */
  private PusherStopCurrentTransactionCommand_Factory(Provider<Hapi> hapiProvider,
      Provider<Device> deviceProvider, Provider<EventHandler> eventHandlerProvider,
      Provider<PusherApiRequestSender> pusherApiRequestSenderProvider,
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.hapiProvider = hapiProvider;
    this.deviceProvider = deviceProvider;
    this.eventHandlerProvider = eventHandlerProvider;
    this.pusherApiRequestSenderProvider = pusherApiRequestSenderProvider;
    this.currentTransactionHandlerProvider = currentTransactionHandlerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public PusherStopCurrentTransactionCommand get() {
    // Arguments are evaluated left to right, so hapiProvider is asked first and
    // coroutineScopeProvider last; if one throws, the later providers are not called and no
    // command is built.
    return newInstance(hapiProvider.get(), deviceProvider.get(), eventHandlerProvider.get(), pusherApiRequestSenderProvider.get(), currentTransactionHandlerProvider.get(), notificationManagerProvider.get(), coroutineScopeProvider.get());
  }

  public static PusherStopCurrentTransactionCommand_Factory create(Provider<Hapi> hapiProvider,
      Provider<Device> deviceProvider, Provider<EventHandler> eventHandlerProvider,
      Provider<PusherApiRequestSender> pusherApiRequestSenderProvider,
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new PusherStopCurrentTransactionCommand_Factory(hapiProvider, deviceProvider, eventHandlerProvider, pusherApiRequestSenderProvider, currentTransactionHandlerProvider, notificationManagerProvider, coroutineScopeProvider);
  }

  /**
   * Parameter order must match the command constructor; callers holding all seven values can use
   * it without any providers.
   */
  public static PusherStopCurrentTransactionCommand newInstance(Hapi hapi, Device device,
      EventHandler eventHandler, PusherApiRequestSender pusherApiRequestSender,
      CurrentTransactionHandler currentTransactionHandler, NotificationManager notificationManager,
      CoroutineScope coroutineScope) {
    return new PusherStopCurrentTransactionCommand(hapi, device, eventHandler, pusherApiRequestSender, currentTransactionHandler, notificationManager, coroutineScope);
  }
}
