/*
 * Builds PreAuthorizationInitializer objects from two verifiers and an OperationSender. One
 * verifier is typed on OnlineAmountVerifierParameter and the other on CurrencyVerifierParameter.
 * get() asks the three Provider objects in the order amount, currency, sender and forwards the results to
 * newInstance, which constructs a new initializer on each call. The two verifiers have the same
 * raw Verifier type but different type arguments, so the compiler rejects a swapped pair in
 * create() or newInstance rather than letting the checks get mixed up.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;
import com.braberix.api.shared.verifiers.Verifier;
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter;
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PreAuthorizationInitializer_Factory implements Factory<PreAuthorizationInitializer> {
  private final Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider;

  private final Provider<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider;

  private final Provider<OperationSender> operationSenderProvider;

  /**
   * The parameter order here mirrors create() and the fields, because create() forwards its
   * arguments as they are.
   */
  private PreAuthorizationInitializer_Factory(
      Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider,
      Provider<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider,
      Provider<OperationSender> operationSenderProvider) {
    this.amountVerifierProvider = amountVerifierProvider;
    this.currencyVerifierProvider = currencyVerifierProvider;
    this.operationSenderProvider = operationSenderProvider;
  }

  @Override
  public PreAuthorizationInitializer get() {
    return newInstance(amountVerifierProvider.get(), currencyVerifierProvider.get(), operationSenderProvider.get());
  }

  public static PreAuthorizationInitializer_Factory create(
      Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider,
      Provider<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider,
      Provider<OperationSender> operationSenderProvider) {
    return new PreAuthorizationInitializer_Factory(amountVerifierProvider, currencyVerifierProvider, operationSenderProvider);
  }

  public static PreAuthorizationInitializer newInstance(
      Verifier<OnlineAmountVerifierParameter> amountVerifier,
      Verifier<CurrencyVerifierParameter> currencyVerifier, OperationSender operationSender) {
    return new PreAuthorizationInitializer(amountVerifier, currencyVerifier, operationSender);
  }
}
