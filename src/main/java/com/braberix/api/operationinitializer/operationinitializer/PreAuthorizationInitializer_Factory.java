/*
 * Builds PreAuthorizationInitializer objects from two verifiers and an OperationSender. One
 * verifier is typed on OnlineAmountVerifierParameter and the other on CurrencyVerifierParameter.
 * get() asks the three g objects in the order amount, currency, sender and forwards the results to
 * newInstance, which constructs a new initializer on each call. The two verifiers have the same
 * raw Verifier type but different type arguments, so the compiler rejects a swapped pair in
 * create() or newInstance rather than letting the checks get mixed up.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;
import com.braberix.api.shared.verifiers.Verifier;
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter;
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter;

import ng.c;
import ng.g;

public final class PreAuthorizationInitializer_Factory implements c<PreAuthorizationInitializer> {
  private final g<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider;

  private final g<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider;

  private final g<OperationSender> operationSenderProvider;

  /**
   * The parameter order here mirrors create() and the fields, because create() forwards its
   * arguments as they are.
   */
  private PreAuthorizationInitializer_Factory(
      g<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider,
      g<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider,
      g<OperationSender> operationSenderProvider) {
    this.amountVerifierProvider = amountVerifierProvider;
    this.currencyVerifierProvider = currencyVerifierProvider;
    this.operationSenderProvider = operationSenderProvider;
  }

  @Override
  public PreAuthorizationInitializer get() {
    return newInstance(amountVerifierProvider.get(), currencyVerifierProvider.get(), operationSenderProvider.get());
  }

  public static PreAuthorizationInitializer_Factory create(
      g<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider,
      g<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider,
      g<OperationSender> operationSenderProvider) {
    return new PreAuthorizationInitializer_Factory(amountVerifierProvider, currencyVerifierProvider, operationSenderProvider);
  }

  public static PreAuthorizationInitializer newInstance(
      Verifier<OnlineAmountVerifierParameter> amountVerifier,
      Verifier<CurrencyVerifierParameter> currencyVerifier, OperationSender operationSender) {
    return new PreAuthorizationInitializer(amountVerifier, currencyVerifier, operationSender);
  }
}
