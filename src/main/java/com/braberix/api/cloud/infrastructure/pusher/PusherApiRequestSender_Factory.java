/*
 * Supplies PusherApiRequestSender instances from a NotificationManager source and an o0_2 source,
 * building a new sender on every get().
 */
package com.braberix.api.cloud.infrastructure.pusher;

import com.braberix.api.cloud.domain.NotificationManager;

import ng.c;
import ng.g;

import xl.o0_2;

public final class PusherApiRequestSender_Factory implements c<PusherApiRequestSender> {
  private final g<NotificationManager> notificationManagerProvider;

  private final g<o0_2> coroutineScopeProvider;

  private PusherApiRequestSender_Factory(g<NotificationManager> notificationManagerProvider,
      g<o0_2> coroutineScopeProvider) {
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
      g<NotificationManager> notificationManagerProvider,
      g<o0_2> coroutineScopeProvider) {
    return new PusherApiRequestSender_Factory(notificationManagerProvider, coroutineScopeProvider);
  }

  public static PusherApiRequestSender newInstance(NotificationManager notificationManager,
      o0_2 coroutineScope) {
    return new PusherApiRequestSender(notificationManager, coroutineScope);
  }
}
