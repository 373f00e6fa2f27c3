/*
 * Builds PreAuthorizationIncreaseInitializer objects from an amount Verifier typed on
 * OnlineAmountVerifierParameter and an OperationSender. The two g objects are fixed at create()
 * and queried on each get(), amount verifier before sender, after which newInstance constructs the
 * initializer. Nothing is cached, so each call produces a new initializer, and a failure from
 * either g propagates out of get() before construction.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;
import com.braberix.api.shared.verifiers.Verifier;
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter;

import ng.c;
import ng.g;

public final class PreAuthorizationIncreaseInitializer_Factory implements c<PreAuthorizationIncreaseInitializer> {
  /**
   * The g is stored rather than resolved at once, so no verifier is obtained until get() runs.
   */
  private final g<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider;

  private final g<OperationSender> operationSenderProvider;

  private PreAuthorizationIncreaseInitializer_Factory(
      g<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider,
      g<OperationSender> operationSenderProvider) {
    this.amountVerifierProvider = amountVerifierProvider;
    this.operationSenderProvider = operationSenderProvider;
  }

  @Override
  public PreAuthorizationIncreaseInitializer get() {
    return newInstance(amountVerifierProvider.get(), operationSenderProvider.get());
  }

  public static PreAuthorizationIncreaseInitializer_Factory create(
      g<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider,
      g<OperationSender> operationSenderProvider) {
    return new PreAuthorizationIncreaseInitializer_Factory(amountVerifierProvider, operationSenderProvider);
  }

  public static PreAuthorizationIncreaseInitializer newInstance(
      Verifier<OnlineAmountVerifierParameter> amountVerifier,
      OperationSender operationSender) {
    return new PreAuthorizationIncreaseInitializer(amountVerifier, operationSender);
  }
}
