/*
 * Builds CurrentTransactionStatusDispatcher objects from a provider of TransactionStatusSender.
 * create stores the provider; each get fetches a sender and passes it to newInstance, which calls
 * the constructor.
 */
package com.braberix.api.cloud.application;

import com.braberix.api.cloud.domain.TransactionStatusSender;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CurrentTransactionStatusDispatcher_Factory implements Factory<CurrentTransactionStatusDispatcher> {
  private final Provider<TransactionStatusSender> transactionStatusSenderProvider;

  private CurrentTransactionStatusDispatcher_Factory(
      Provider<TransactionStatusSender> transactionStatusSenderProvider) {
    this.transactionStatusSenderProvider = transactionStatusSenderProvider;
  }

  @Override
  public CurrentTransactionStatusDispatcher get() {
    // Builds a new dispatcher on every call, using whatever sender the provider returns at that
    // moment rather than when the factory was made.
    return newInstance(transactionStatusSenderProvider.get());
  }

  public static CurrentTransactionStatusDispatcher_Factory create(
      Provider<TransactionStatusSender> transactionStatusSenderProvider) {
    return new CurrentTransactionStatusDispatcher_Factory(transactionStatusSenderProvider);
  }

  public static CurrentTransactionStatusDispatcher newInstance(
      TransactionStatusSender transactionStatusSender) {
    return new CurrentTransactionStatusDispatcher(transactionStatusSender);
  }
}
