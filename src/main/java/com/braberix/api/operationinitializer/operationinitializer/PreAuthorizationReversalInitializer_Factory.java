/*
 * Builds PreAuthorizationReversalInitializer objects that need only an OperationSender. create()
 * wraps the g that supplies the sender, and get() asks it once per call and returns a new
 * initializer. newInstance skips the g for callers that already hold a sender.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;

import ng.c;
import ng.g;

public final class PreAuthorizationReversalInitializer_Factory implements c<PreAuthorizationReversalInitializer> {
  private final g<OperationSender> operationSenderProvider;

  /**
   * Private, leaving create() as the only way to get a factory.
   */
  private PreAuthorizationReversalInitializer_Factory(
      g<OperationSender> operationSenderProvider) {
    this.operationSenderProvider = operationSenderProvider;
  }

  @Override
  public PreAuthorizationReversalInitializer get() {
    return newInstance(operationSenderProvider.get());
  }

  public static PreAuthorizationReversalInitializer_Factory create(
      g<OperationSender> operationSenderProvider) {
    return new PreAuthorizationReversalInitializer_Factory(operationSenderProvider);
  }

  public static PreAuthorizationReversalInitializer newInstance(
      OperationSender operationSender) {
    return new PreAuthorizationReversalInitializer(operationSender);
  }
}
