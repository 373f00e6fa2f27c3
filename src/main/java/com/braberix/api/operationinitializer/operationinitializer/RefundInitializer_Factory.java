/*
 * Builds RefundInitializer objects from an amount Verifier on OnlineAmountVerifierParameter, a
 * currency Verifier on CurrencyVerifierParameter and an OperationSender. create() fixes the three
 * Provider objects, and each get() pulls one value from each, amount first, currency second and sender
 * last, before handing them to newInstance for a new RefundInitializer. The factory holds no other
 * state, so repeated get() calls differ only in what the Provider objects return.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;
import com.braberix.api.shared.verifiers.Verifier;
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter;
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RefundInitializer_Factory implements Factory<RefundInitializer> {
  private final Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider;

  private final Provider<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider;

  private final Provider<OperationSender> operationSenderProvider;

  private RefundInitializer_Factory(
      Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider,
      Provider<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider,
      Provider<OperationSender> operationSenderProvider) {
    this.amountVerifierProvider = amountVerifierProvider;
    this.currencyVerifierProvider = currencyVerifierProvider;
    this.operationSenderProvider = operationSenderProvider;
  }

  @Override
  public RefundInitializer get() {
    // If any Provider throws, the later ones are not asked and no RefundInitializer is built.
    return newInstance(amountVerifierProvider.get(), currencyVerifierProvider.get(), operationSenderProvider.get());
  }

  public static RefundInitializer_Factory create(
      Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider,
      Provider<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider,
      Provider<OperationSender> operationSenderProvider) {
    return new RefundInitializer_Factory(amountVerifierProvider, currencyVerifierProvider, operationSenderProvider);
  }

  /**
   * Can be used without the factory when all three values are already at hand, and the argument
   * order matches get().
   */
  public static RefundInitializer newInstance(
      Verifier<OnlineAmountVerifierParameter> amountVerifier,
      Verifier<CurrencyVerifierParameter> currencyVerifier, OperationSender operationSender) {
    return new RefundInitializer(amountVerifier, currencyVerifier, operationSender);
  }
}
