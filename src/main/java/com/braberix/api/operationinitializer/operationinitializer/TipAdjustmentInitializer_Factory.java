/*
 * Supplies TipAdjustmentInitializer objects whose only dependency is an amount verifier, typed by
 * the Verifier interface over OnlineAmountVerifierParameter; no operation sender is passed in.
 * create wraps one source of verifiers, and get reads it and builds the initializer through
 * newInstance.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.shared.verifiers.Verifier;
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TipAdjustmentInitializer_Factory implements Factory<TipAdjustmentInitializer> {
    private final Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider;

    private TipAdjustmentInitializer_Factory(Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider) {
        this.amountVerifierProvider = amountVerifierProvider;
    }

    @Override
    public TipAdjustmentInitializer get() {
        // The verifier source is asked again on each call, and nothing is cached here.
        return newInstance(amountVerifierProvider.get());
    }

    public static TipAdjustmentInitializer_Factory create(Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider) {
        return new TipAdjustmentInitializer_Factory(amountVerifierProvider);
    }

    public static TipAdjustmentInitializer newInstance(Verifier<OnlineAmountVerifierParameter> amountVerifier) {
        return new TipAdjustmentInitializer(amountVerifier);
    }
}
