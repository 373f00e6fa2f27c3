/*
 * Supplies PusherApiRequestSender instances from a NotificationManager source and an CoroutineScope source,
 * building a new sender on every get().
 */
package com.braberix.api.cloud.infrastructure.pusher;

import com.braberix.api.cloud.domain.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PusherApiRequestSender_Factory implements Factory<PusherApiRequestSender> {
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private PusherApiRequestSender_Factory(Provider<NotificationManager> notificationManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public PusherApiRequestSender get() {
    // Calls get() on both sources each time, so every call yields a new PusherApiRequestSender.
    return newInstance(notificationManagerProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * The constructor is private, so this is the way to make a factory; the sources are stored here,
   * not read.
   */
  public static PusherApiRequestSender_Factory create(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new PusherApiRequestSender_Factory(notificationManagerProvider, coroutineScopeProvider);
  }

  public static PusherApiRequestSender newInstance(NotificationManager notificationManager,
      CoroutineScope coroutineScope) {
    return new PusherApiRequestSender(notificationManager, coroutineScope);
  }
}
