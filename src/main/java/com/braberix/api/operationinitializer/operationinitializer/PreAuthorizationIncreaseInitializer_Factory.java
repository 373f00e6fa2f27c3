/*
 * Builds PreAuthorizationIncreaseInitializer objects from an amount Verifier typed on
 * OnlineAmountVerifierParameter and an OperationSender. The two Provider objects are fixed at create()
 * and queried on each get(), amount verifier before sender, after which newInstance constructs the
 * initializer. Nothing is cached, so each call produces a new initializer, and a failure from
 * either Provider propagates out of get() before construction.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;
import com.braberix.api.shared.verifiers.Verifier;
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PreAuthorizationIncreaseInitializer_Factory implements Factory<PreAuthorizationIncreaseInitializer> {
  /**
   * The Provider is stored rather than resolved at once, so no verifier is obtained until get() runs.
   */
  private final Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider;

  private final Provider<OperationSender> operationSenderProvider;

  private PreAuthorizationIncreaseInitializer_Factory(
      Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider,
      Provider<OperationSender> operationSenderProvider) {
    this.amountVerifierProvider = amountVerifierProvider;
    this.operationSenderProvider = operationSenderProvider;
  }

  @Override
  public PreAuthorizationIncreaseInitializer get() {
    return newInstance(amountVerifierProvider.get(), operationSenderProvider.get());
  }

  public static PreAuthorizationIncreaseInitializer_Factory create(
      Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider,
      Provider<OperationSender> operationSenderProvider) {
    return new PreAuthorizationIncreaseInitializer_Factory(amountVerifierProvider, operationSenderProvider);
  }

  public static PreAuthorizationIncreaseInitializer newInstance(
      Verifier<OnlineAmountVerifierParameter> amountVerifier,
      OperationSender operationSender) {
    return new PreAuthorizationIncreaseInitializer(amountVerifier, operationSender);
  }
}
