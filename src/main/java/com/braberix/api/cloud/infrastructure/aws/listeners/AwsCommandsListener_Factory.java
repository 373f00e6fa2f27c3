/*
 * Assembles an AwsCommandsListener from five held sources: a Hapi delegate, a
 * CurrentTransactionHandler, a NotificationManager, and the update and get operation senders.
 * create stores the sources. Each get() reads one object from every source and hands them to
 * newInstance, which passes them unchanged to the listener constructor. The two sender arguments
 * have the types that AwsUpdateOperationSender_Factory and AwsGetOperationSender_Factory produce,
 * so this factory sits above those in the chain of objects being built.
 */
package com.braberix.api.cloud.infrastructure.aws.listeners;

import com.braberix.api.Hapi;
import com.braberix.api.cloud.domain.CurrentTransactionHandler;
import com.braberix.api.cloud.domain.NotificationManager;
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsGetOperationSender;
import com.braberix.api.cloud.infrastructure.aws.operationsender.AwsUpdateOperationSender;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AwsCommandsListener_Factory implements Factory<AwsCommandsListener> {
  private final Provider<Hapi> delegateProvider;

  private final Provider<CurrentTransactionHandler> currentTransactionHandlerProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  /**
   * The name says update shadow status, but the source yields an AwsUpdateOperationSender; the
   * same naming carries into newInstance as updateShadowStatus, and getShadowStatusProvider
   * likewise yields the get sender.
   */
  private final Provider<AwsUpdateOperationSender> updateShadowStatusProvider;

  private final Provider<AwsGetOperationSender> getShadowStatusProvider;

  private AwsCommandsListener_Factory(Provider<Hapi> delegateProvider,
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<AwsUpdateOperationSender> updateShadowStatusProvider,
      Provider<AwsGetOperationSender> getShadowStatusProvider) {
    // Sources are stored as given with no check, so a null one surfaces as a NullPointerException
    // only when get() reads it.
    this.delegateProvider = delegateProvider;
    this.currentTransactionHandlerProvider = currentTransactionHandlerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.updateShadowStatusProvider = updateShadowStatusProvider;
    this.getShadowStatusProvider = getShadowStatusProvider;
  }

  @Override
  public AwsCommandsListener get() {
    // Java evaluates the arguments left to right, so the sources are read in constructor order,
    // delegate first and getShadowStatusProvider last. All five are read again on every call, and
    // each call returns a new listener.
    return newInstance(delegateProvider.get(), currentTransactionHandlerProvider.get(), notificationManagerProvider.get(), updateShadowStatusProvider.get(), getShadowStatusProvider.get());
  }

  public static AwsCommandsListener_Factory create(Provider<Hapi> delegateProvider,
      Provider<CurrentTransactionHandler> currentTransactionHandlerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<AwsUpdateOperationSender> updateShadowStatusProvider,
      Provider<AwsGetOperationSender> getShadowStatusProvider) {
    return new AwsCommandsListener_Factory(delegateProvider, currentTransactionHandlerProvider, notificationManagerProvider, updateShadowStatusProvider, getShadowStatusProvider);
  }

  /**
   * Works without any sources, building a listener straight from objects already at hand. The
   * argument order must match AwsCommandsListener's constructor; all five types differ, so a
   * swapped pair fails to compile instead of mis-wiring.
   */
  public static AwsCommandsListener newInstance(Hapi delegate,
      CurrentTransactionHandler currentTransactionHandler, NotificationManager notificationManager,
      AwsUpdateOperationSender updateShadowStatus, AwsGetOperationSender getShadowStatus) {
    return new AwsCommandsListener(delegate, currentTransactionHandler, notificationManager, updateShadowStatus, getShadowStatus);
  }
}
