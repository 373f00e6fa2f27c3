/*
 * Supplies TipAdjustmentInitializer objects whose only dependency is an amount verifier, typed by
 * the Verifier interface over OnlineAmountVerifierParameter; no operation sender is passed in.
 * create wraps one source of verifiers, and get reads it and builds the initializer through
 * newInstance.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.shared.verifiers.Verifier;
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter;

import ng.c;
import ng.g;

public final class TipAdjustmentInitializer_Factory implements c<TipAdjustmentInitializer> {
    private final g<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider;

    private TipAdjustmentInitializer_Factory(g<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider) {
        this.amountVerifierProvider = amountVerifierProvider;
    }

    @Override
    public TipAdjustmentInitializer get() {
        // The verifier source is asked again on each call, and nothing is cached here.
        return newInstance(amountVerifierProvider.get());
    }

    public static TipAdjustmentInitializer_Factory create(g<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider) {
        return new TipAdjustmentInitializer_Factory(amountVerifierProvider);
    }

    public static TipAdjustmentInitializer newInstance(Verifier<OnlineAmountVerifierParameter> amountVerifier) {
        return new TipAdjustmentInitializer(amountVerifier);
    }
}
