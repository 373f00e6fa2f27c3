/*
 * Builds an AwsGetOperationSender from a NotificationManager and the accepted and rejected
 * get-operation listeners, whose types AwsAcceptedGetOperationListener_Factory and
 * AwsRejectedGetOperationListener_Factory produce. create stores the three sources, and get()
 * reads each one and passes the results through newInstance to the sender constructor. The sender
 * built here has the type that AwsCommandsListener and AwsFinancialEventListener take as
 * getShadowStatus.
 */
package com.braberix.api.cloud.infrastructure.aws.operationsender;

import com.braberix.api.cloud.domain.NotificationManager;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsAcceptedGetOperationListener;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsRejectedGetOperationListener;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AwsGetOperationSender_Factory implements Factory<AwsGetOperationSender> {
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<AwsAcceptedGetOperationListener> acceptedListenerProvider;

  private final Provider<AwsRejectedGetOperationListener> rejectedListenerProvider;

  /**
   * Private, so create is the only way in; sources are stored unchecked and read only on get().
   */
  private AwsGetOperationSender_Factory(Provider<NotificationManager> notificationManagerProvider,
      Provider<AwsAcceptedGetOperationListener> acceptedListenerProvider,
      Provider<AwsRejectedGetOperationListener> rejectedListenerProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
    this.acceptedListenerProvider = acceptedListenerProvider;
    this.rejectedListenerProvider = rejectedListenerProvider;
  }

  @Override
  public AwsGetOperationSender get() {
    // Reads the sources left to right on every call and returns a new sender each time; two
    // senders share listener objects only if the sources hand back the same ones.
    return newInstance(notificationManagerProvider.get(), acceptedListenerProvider.get(), rejectedListenerProvider.get());
  }

  public static AwsGetOperationSender_Factory create(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<AwsAcceptedGetOperationListener> acceptedListenerProvider,
      Provider<AwsRejectedGetOperationListener> rejectedListenerProvider) {
    return new AwsGetOperationSender_Factory(notificationManagerProvider, acceptedListenerProvider, rejectedListenerProvider);
  }

  /**
   * Bypasses the sources. The accepted listener must come before the rejected one, matching the
   * sender constructor.
   */
  public static AwsGetOperationSender newInstance(NotificationManager notificationManager,
      AwsAcceptedGetOperationListener acceptedListener,
      AwsRejectedGetOperationListener rejectedListener) {
    return new AwsGetOperationSender(notificationManager, acceptedListener, rejectedListener);
  }
}
