/*
 * Builds a TransactionResultSender from the device serial, type, shared secret, event handler,
 * end-of-transaction storage, notification manager and request, all passed to the module. get()
 * takes each of the seven from its own provider. The static provideTransactionResultSender accepts
 * them directly, which is how the operation request factory calls it once for each dispatcher that
 * needs a sender. A null result from the module throws NullPointerException.
 */
package com.braberix.api.di.operationrequestfactory;

import com.braberix.api.cloud.domain.NotificationManager;
import com.braberix.api.cloud.domain.TransactionResultSender;
import com.braberix.api.cloud.infrastructure.CloudFinancialRequest;
import com.braberix.api.cloud.infrastructure.pusher.CloudEndOfTransactionStorage;
import com.braberix.api.shared.EventHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class OperationRequestFactoryModule_ProvideTransactionResultSenderFactory implements Factory<TransactionResultSender> {
  private final OperationRequestFactoryModule module;

  /**
   * The serial, type and shared-secret providers all have type Provider<String>, so only their
   * position tells them apart.
   */
  private final Provider<String> serialProvider;

  private final Provider<String> typeProvider;

  private final Provider<String> sharedSecretProvider;

  private final Provider<EventHandler> eventHandlerProvider;

  private final Provider<CloudEndOfTransactionStorage> cloudEndOfTransactionStorageProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<CloudFinancialRequest> requestProvider;

  /**
   * Stores the eight references unchanged; no provider is invoked during construction.
   */
  private OperationRequestFactoryModule_ProvideTransactionResultSenderFactory(
      OperationRequestFactoryModule module, Provider<String> serialProvider,
      Provider<String> typeProvider, Provider<String> sharedSecretProvider,
      Provider<EventHandler> eventHandlerProvider,
      Provider<CloudEndOfTransactionStorage> cloudEndOfTransactionStorageProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<CloudFinancialRequest> requestProvider) {
    this.module = module;
    this.serialProvider = serialProvider;
    this.typeProvider = typeProvider;
    this.sharedSecretProvider = sharedSecretProvider;
    this.eventHandlerProvider = eventHandlerProvider;
    this.cloudEndOfTransactionStorageProvider = cloudEndOfTransactionStorageProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.requestProvider = requestProvider;
  }

  public static OperationRequestFactoryModule_ProvideTransactionResultSenderFactory create(
      OperationRequestFactoryModule module, Provider<String> serialProvider,
      Provider<String> typeProvider, Provider<String> sharedSecretProvider,
      Provider<EventHandler> eventHandlerProvider,
      Provider<CloudEndOfTransactionStorage> cloudEndOfTransactionStorageProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<CloudFinancialRequest> requestProvider) {
    // Arguments keep the constructor's order; swapping any two of the String providers would
    // compile and bind the wrong values.
    return new OperationRequestFactoryModule_ProvideTransactionResultSenderFactory(module, serialProvider, typeProvider, sharedSecretProvider, eventHandlerProvider, cloudEndOfTransactionStorageProvider, notificationManagerProvider, requestProvider);
  }

  public static TransactionResultSender provideTransactionResultSender(
      OperationRequestFactoryModule module, String serial, String type, String sharedSecret,
      EventHandler eventHandler, CloudEndOfTransactionStorage cloudEndOfTransactionStorage,
      NotificationManager notificationManager, CloudFinancialRequest request) {
    // The module gets the same seven values in the same order as this method's parameters; only
    // its return value is null-checked.
    return Preconditions.checkNotNullFromProvides(module.provideTransactionResultSender(serial, type, sharedSecret, eventHandler, cloudEndOfTransactionStorage, notificationManager, request));
  }

  @Override
  public TransactionResultSender get() {
    // Each get() calls all seven providers once, left to right, and returns a newly provided
    // sender; nothing is cached between calls.
    return provideTransactionResultSender(module, serialProvider.get(), typeProvider.get(), sharedSecretProvider.get(), eventHandlerProvider.get(), cloudEndOfTransactionStorageProvider.get(), notificationManagerProvider.get(), requestProvider.get());
  }
}
