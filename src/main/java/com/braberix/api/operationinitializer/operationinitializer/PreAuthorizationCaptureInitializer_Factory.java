/*
 * Builds PreAuthorizationCaptureInitializer objects from a Verifier over
 * OnlineAmountVerifierParameter and an OperationSender. create() captures one Provider for each, get()
 * pulls the verifier first and then the sender, and newInstance passes both to the initializer's
 * constructor. Each get() yields a separate initializer; whether the verifier or sender is shared
 * depends only on what the Provider objects return.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;
import com.braberix.api.shared.verifiers.Verifier;
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PreAuthorizationCaptureInitializer_Factory implements Factory<PreAuthorizationCaptureInitializer> {
  private final Provider<Verifier<OnlineAmountVerifierParameter>> verifierProvider;

  private final Provider<OperationSender> operationSenderProvider;

  private PreAuthorizationCaptureInitializer_Factory(
      Provider<Verifier<OnlineAmountVerifierParameter>> verifierProvider,
      Provider<OperationSender> operationSenderProvider) {
    this.verifierProvider = verifierProvider;
    this.operationSenderProvider = operationSenderProvider;
  }

  @Override
  public PreAuthorizationCaptureInitializer get() {
    return newInstance(verifierProvider.get(), operationSenderProvider.get());
  }

  public static PreAuthorizationCaptureInitializer_Factory create(
      Provider<Verifier<OnlineAmountVerifierParameter>> verifierProvider,
      Provider<OperationSender> operationSenderProvider) {
    return new PreAuthorizationCaptureInitializer_Factory(verifierProvider, operationSenderProvider);
  }

  /**
   * The verifier comes before the sender here and in every other method of this class, and any
   * added parameter has to keep that order in all of them.
   */
  public static PreAuthorizationCaptureInitializer newInstance(
      Verifier<OnlineAmountVerifierParameter> verifier, OperationSender operationSender) {
    return new PreAuthorizationCaptureInitializer(verifier, operationSender);
  }
}
