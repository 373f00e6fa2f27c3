/*
 * Builds SafSaleOperationInitializer objects from a StoreAndForwardAndroidAmountVerifier, a
 * SafCurrencyVerifier and an OperationSender. Unlike the other initializer factories here, the
 * verifier types are declared as those two named types rather than as Verifier with a type
 * argument, so only values of those types can be supplied. create() keeps one Provider per input, and
 * get() asks them in the order amount, currency, sender and passes the results to newInstance,
 * which builds a new initializer on each call.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;
import com.braberix.api.shared.verifiers.SafCurrencyVerifier;
import com.braberix.api.shared.verifiers.StoreAndForwardAndroidAmountVerifier;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SafSaleOperationInitializer_Factory implements Factory<SafSaleOperationInitializer> {
  private final Provider<StoreAndForwardAndroidAmountVerifier> amountVerifierProvider;

  private final Provider<SafCurrencyVerifier> currencyVerifierProvider;

  private final Provider<OperationSender> operationSenderProvider;

  private SafSaleOperationInitializer_Factory(
      Provider<StoreAndForwardAndroidAmountVerifier> amountVerifierProvider,
      Provider<SafCurrencyVerifier> currencyVerifierProvider,
      Provider<OperationSender> operationSenderProvider) {
    this.amountVerifierProvider = amountVerifierProvider;
    this.currencyVerifierProvider = currencyVerifierProvider;
    this.operationSenderProvider = operationSenderProvider;
  }

  @Override
  public SafSaleOperationInitializer get() {
    // A null from any Provider is forwarded unchanged to the constructor.
    return newInstance(amountVerifierProvider.get(), currencyVerifierProvider.get(), operationSenderProvider.get());
  }

  public static SafSaleOperationInitializer_Factory create(
      Provider<StoreAndForwardAndroidAmountVerifier> amountVerifierProvider,
      Provider<SafCurrencyVerifier> currencyVerifierProvider,
      Provider<OperationSender> operationSenderProvider) {
    return new SafSaleOperationInitializer_Factory(amountVerifierProvider, currencyVerifierProvider, operationSenderProvider);
  }

  public static SafSaleOperationInitializer newInstance(
      StoreAndForwardAndroidAmountVerifier amountVerifier, SafCurrencyVerifier currencyVerifier,
      OperationSender operationSender) {
    return new SafSaleOperationInitializer(amountVerifier, currencyVerifier, operationSender);
  }
}
