/*
 * Wraps the module's transaction-status-sender method in two ways. get() pulls the request and
 * notification manager from their providers and calls the module. The static
 * getTransactionStatusSender lets a caller that already holds the values skip the providers, which
 * is how the operation request factory uses it. Either path throws NullPointerException if the
 * module returns null.
 */
package com.braberix.api.di.operationrequestfactory;

import com.braberix.api.cloud.domain.NotificationManager;
import com.braberix.api.cloud.domain.TransactionStatusSender;
import com.braberix.api.cloud.infrastructure.CloudFinancialRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class OperationRequestFactoryModule_GetTransactionStatusSenderFactory implements Factory<TransactionStatusSender> {
  private final OperationRequestFactoryModule module;

  private final Provider<CloudFinancialRequest> requestProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  /**
   * Private; instances come only from create(), which stores the providers without calling them.
   */
  private OperationRequestFactoryModule_GetTransactionStatusSenderFactory(
      OperationRequestFactoryModule module, Provider<CloudFinancialRequest> requestProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    this.module = module;
    this.requestProvider = requestProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  public static OperationRequestFactoryModule_GetTransactionStatusSenderFactory create(
      OperationRequestFactoryModule module, Provider<CloudFinancialRequest> requestProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    return new OperationRequestFactoryModule_GetTransactionStatusSenderFactory(module, requestProvider, notificationManagerProvider);
  }

  public static TransactionStatusSender getTransactionStatusSender(
      OperationRequestFactoryModule module, CloudFinancialRequest request,
      NotificationManager notificationManager) {
    return Preconditions.checkNotNullFromProvides(module.getTransactionStatusSender(request, notificationManager));
  }

  @Override
  public TransactionStatusSender get() {
    // Each get() calls both providers once, in argument order, and asks the module for a new
    // result.
    return getTransactionStatusSender(module, requestProvider.get(), notificationManagerProvider.get());
  }
}
