/*
 * Builds RefundInitializer objects from an amount Verifier on OnlineAmountVerifierParameter, a
 * currency Verifier on CurrencyVerifierParameter and an OperationSender. create() fixes the three
 * g objects, and each get() pulls one value from each, amount first, currency second and sender
 * last, before handing them to newInstance for a new RefundInitializer. The factory holds no other
 * state, so repeated get() calls differ only in what the g objects return.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;
import com.braberix.api.shared.verifiers.Verifier;
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter;
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter;

import ng.c;
import ng.g;

public final class RefundInitializer_Factory implements c<RefundInitializer> {
  private final g<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider;

  private final g<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider;

  private final g<OperationSender> operationSenderProvider;

  private RefundInitializer_Factory(
      g<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider,
      g<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider,
      g<OperationSender> operationSenderProvider) {
    this.amountVerifierProvider = amountVerifierProvider;
    this.currencyVerifierProvider = currencyVerifierProvider;
    this.operationSenderProvider = operationSenderProvider;
  }

  @Override
  public RefundInitializer get() {
    // If any g throws, the later ones are not asked and no RefundInitializer is built.
    return newInstance(amountVerifierProvider.get(), currencyVerifierProvider.get(), operationSenderProvider.get());
  }

  public static RefundInitializer_Factory create(
      g<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider,
      g<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider,
      g<OperationSender> operationSenderProvider) {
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
