/*
 * Supplies a Verifier for OnlineAmountVerifierParameter. get() resolves the current
 * TransactionProcessingMode and passes it to amountVerifierProvider on the SdkSubComponent
 * instance held by this factory. The paramconfig factories call a shared singleton, but these
 * factories call methods on the module object given to create(). The chosen verifier therefore
 * depends on that module and on the mode at the time get() is called.
 */
package com.braberix.api.di.pax;

import com.braberix.api.shared.TransactionProcessingMode;
import com.braberix.api.shared.verifiers.Verifier;
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SdkSubComponent_AmountVerifierProviderFactory implements Factory<Verifier<OnlineAmountVerifierParameter>> {
  /**
   * The module whose amountVerifierProvider builds the verifier; every get() call uses this same
   * object.
   */
  private final SdkSubComponent module;

  private final Provider<TransactionProcessingMode> transactionProcessingModeProvider;

  private SdkSubComponent_AmountVerifierProviderFactory(SdkSubComponent module,
      Provider<TransactionProcessingMode> transactionProcessingModeProvider) {
    this.module = module;
    this.transactionProcessingModeProvider = transactionProcessingModeProvider;
  }

  @Override
  public Verifier<OnlineAmountVerifierParameter> get() {
    // The mode is read again on each call, so a mode change between calls can yield a different
    // verifier.
    return amountVerifierProvider(module, transactionProcessingModeProvider.get());
  }

  public static SdkSubComponent_AmountVerifierProviderFactory create(SdkSubComponent module,
      Provider<TransactionProcessingMode> transactionProcessingModeProvider) {
    return new SdkSubComponent_AmountVerifierProviderFactory(module, transactionProcessingModeProvider);
  }

  public static Verifier<OnlineAmountVerifierParameter> amountVerifierProvider(
      SdkSubComponent instance, TransactionProcessingMode transactionProcessingMode) {
    return Preconditions.checkNotNullFromProvides(instance.amountVerifierProvider(transactionProcessingMode));
  }
}
