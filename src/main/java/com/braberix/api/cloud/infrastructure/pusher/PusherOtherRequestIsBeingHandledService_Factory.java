/*
 * Supplies PusherOtherRequestIsBeingHandledService to a Dagger graph: create stores three
 * providers, and each get call resolves the current transaction handler, the request sender and
 * the notification manager in that order, then passes them to newInstance, which constructs a new
 * service every time.
 */
package com.braberix.api.cloud.infrastructure.pusher;

import com.braberix.api.cloud.domain.CurrentTransactionHandler;
import com.braberix.api.cloud.domain.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PusherOtherRequestIsBeingHandledService_Factory implements Factory<PusherOtherRequestIsBeingHandledService> {
  private final Provider<CurrentTransactionHandler> currentTransactionHandlerProvider;

  private final Provider<PusherApiRequestSender> pusherApiRequestSenderProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  /**
   * Only stores the providers; none is called here, so creating the factory never forces its
   * dependencies into being.
   */
  private PusherOtherRequestIsBeingHandledService_Factory(
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
      Provider<PusherApiRequestSender> pusherApiRequestSenderProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    this.currentTransactionHandlerProvider = currentTransactionHandlerProvider;
    this.pusherApiRequestSenderProvider = pusherApiRequestSenderProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public PusherOtherRequestIsBeingHandledService get() {
    // Resolves all three dependencies on every call, so whether services share those objects
    // depends only on what the providers return.
    return newInstance(currentTransactionHandlerProvider.get(), pusherApiRequestSenderProvider.get(), notificationManagerProvider.get());
  }

  public static PusherOtherRequestIsBeingHandledService_Factory create(
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
      Provider<PusherApiRequestSender> pusherApiRequestSenderProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    return new PusherOtherRequestIsBeingHandledService_Factory(currentTransactionHandlerProvider, pusherApiRequestSenderProvider, notificationManagerProvider);
  }

  /**
   * Takes already-resolved values, so callers outside the graph can build the service without
   * providers; each call returns a fresh object.
   */
  public static PusherOtherRequestIsBeingHandledService newInstance(
      CurrentTransactionHandler currentTransactionHandler,
      PusherApiRequestSender pusherApiRequestSender, NotificationManager notificationManager) {
    return new PusherOtherRequestIsBeingHandledService(currentTransactionHandler, pusherApiRequestSender, notificationManager);
  }
}
