/*
 * Builds CardPanInitializer objects around an OperationSender. The factory keeps only the Provider passed
 * to create(), and every get() asks it for an OperationSender and wraps the result in a new
 * CardPanInitializer, so no initializer is cached here.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CardPanInitializer_Factory implements Factory<CardPanInitializer> {
  private final Provider<OperationSender> operationSenderProvider;

  /**
   * Private, so create() is the only way to obtain this factory.
   */
  private CardPanInitializer_Factory(Provider<OperationSender> operationSenderProvider) {
    this.operationSenderProvider = operationSenderProvider;
  }

  @Override
  public CardPanInitializer get() {
    return newInstance(operationSenderProvider.get());
  }

  public static CardPanInitializer_Factory create(
      Provider<OperationSender> operationSenderProvider) {
    return new CardPanInitializer_Factory(operationSenderProvider);
  }

  public static CardPanInitializer newInstance(OperationSender operationSender) {
    return new CardPanInitializer(operationSender);
  }
}
