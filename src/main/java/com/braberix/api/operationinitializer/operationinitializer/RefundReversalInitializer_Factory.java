/*
 * Builds RefundReversalInitializer objects from the same inputs RefundInitializer takes: a
 * Verifier on OnlineAmountVerifierParameter, a Verifier on CurrencyVerifierParameter and an
 * OperationSender. create() stores the three Provider objects, get() reads them in that order on every
 * call, and newInstance passes the results by position to a new RefundReversalInitializer. The two
 * verifier types differ only in their type argument, and that is enough for the compiler to catch
 * a swapped pair.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;
import com.braberix.api.shared.verifiers.Verifier;
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter;
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RefundReversalInitializer_Factory implements Factory<RefundReversalInitializer> {
  private final Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider;

  /**
   * get() requests this one second, after the amount verifier and before the sender.
   */
  private final Provider<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider;

  private final Provider<OperationSender> operationSenderProvider;

  private RefundReversalInitializer_Factory(
      Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider,
      Provider<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider,
      Provider<OperationSender> operationSenderProvider) {
    this.amountVerifierProvider = amountVerifierProvider;
    this.currencyVerifierProvider = currencyVerifierProvider;
    this.operationSenderProvider = operationSenderProvider;
  }

  @Override
  public RefundReversalInitializer get() {
    // Every call constructs a new RefundReversalInitializer, and nothing here stores or reuses an
    // earlier one.
    return newInstance(amountVerifierProvider.get(), currencyVerifierProvider.get(), operationSenderProvider.get());
  }

  public static RefundReversalInitializer_Factory create(
      Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider,
      Provider<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider,
      Provider<OperationSender> operationSenderProvider) {
    return new RefundReversalInitializer_Factory(amountVerifierProvider, currencyVerifierProvider, operationSenderProvider);
  }

  public static RefundReversalInitializer newInstance(
      Verifier<OnlineAmountVerifierParameter> amountVerifier,
      Verifier<CurrencyVerifierParameter> currencyVerifier, OperationSender operationSender) {
    return new RefundReversalInitializer(amountVerifier, currencyVerifier, operationSender);
  }
}
