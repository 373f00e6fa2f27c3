/*
 * Builds an AwsUpdateOperationSender from a NotificationManager and the accepted and rejected
 * update-operation listeners, whose types AwsAcceptedUpdateOperationListener_Factory and
 * AwsRejectedUpdateOperationListener_Factory produce. create stores the three sources, and get()
 * reads each one and passes the results through newInstance to the sender constructor. The sender
 * built here has the type that AwsCommandsListener and AwsFinancialEventListener take as
 * updateShadowStatus.
 */
package com.braberix.api.cloud.infrastructure.aws.operationsender;

import com.braberix.api.cloud.domain.NotificationManager;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsAcceptedUpdateOperationListener;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsRejectedUpdateOperationListener;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AwsUpdateOperationSender_Factory implements Factory<AwsUpdateOperationSender> {
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<AwsAcceptedUpdateOperationListener> acceptedListenerProvider;

  private final Provider<AwsRejectedUpdateOperationListener> rejectedListenerProvider;

  /**
   * Private, so create is the only way in; sources are stored unchecked and read only on get().
   */
  private AwsUpdateOperationSender_Factory(Provider<NotificationManager> notificationManagerProvider,
      Provider<AwsAcceptedUpdateOperationListener> acceptedListenerProvider,
      Provider<AwsRejectedUpdateOperationListener> rejectedListenerProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
    this.acceptedListenerProvider = acceptedListenerProvider;
    this.rejectedListenerProvider = rejectedListenerProvider;
  }

  @Override
  public AwsUpdateOperationSender get() {
    // Reads the sources left to right on every call and returns a new sender each time; two
    // senders share listener objects only if the sources hand back the same ones.
    return newInstance(notificationManagerProvider.get(), acceptedListenerProvider.get(), rejectedListenerProvider.get());
  }

  public static AwsUpdateOperationSender_Factory create(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<AwsAcceptedUpdateOperationListener> acceptedListenerProvider,
      Provider<AwsRejectedUpdateOperationListener> rejectedListenerProvider) {
    return new AwsUpdateOperationSender_Factory(notificationManagerProvider, acceptedListenerProvider, rejectedListenerProvider);
  }

  /**
   * Bypasses the sources. The accepted listener must come before the rejected one, matching the
   * sender constructor.
   */
  public static AwsUpdateOperationSender newInstance(NotificationManager notificationManager,
      AwsAcceptedUpdateOperationListener acceptedListener,
      AwsRejectedUpdateOperationListener rejectedListener) {
    return new AwsUpdateOperationSender(notificationManager, acceptedListener, rejectedListener);
  }
}
