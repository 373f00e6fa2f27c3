/*
 * Builds PreAuthorizationReversalInitializer objects that need only an OperationSender. create()
 * wraps the Provider that supplies the sender, and get() asks it once per call and returns a new
 * initializer. newInstance skips the Provider for callers that already hold a sender.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PreAuthorizationReversalInitializer_Factory implements Factory<PreAuthorizationReversalInitializer> {
  private final Provider<OperationSender> operationSenderProvider;

  /**
   * Private, leaving create() as the only way to get a factory.
   */
  private PreAuthorizationReversalInitializer_Factory(
      Provider<OperationSender> operationSenderProvider) {
    this.operationSenderProvider = operationSenderProvider;
  }

  @Override
  public PreAuthorizationReversalInitializer get() {
    return newInstance(operationSenderProvider.get());
  }

  public static PreAuthorizationReversalInitializer_Factory create(
      Provider<OperationSender> operationSenderProvider) {
    return new PreAuthorizationReversalInitializer_Factory(operationSenderProvider);
  }

  public static PreAuthorizationReversalInitializer newInstance(
      OperationSender operationSender) {
    return new PreAuthorizationReversalInitializer(operationSender);
  }
}
