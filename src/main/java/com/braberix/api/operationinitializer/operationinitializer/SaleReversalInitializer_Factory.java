/*
 * Supplies SaleReversalInitializer objects from three held sources. The amount and currency
 * sources are typed only by the Verifier interface and its parameter type, so any Verifier of
 * OnlineAmountVerifierParameter or CurrencyVerifierParameter fits. The third source supplies an
 * operation sender. create wraps the sources, and get reads each one and forwards the values
 * through newInstance to the constructor.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;
import com.braberix.api.shared.verifiers.Verifier;
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter;
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SaleReversalInitializer_Factory implements Factory<SaleReversalInitializer> {
    private final Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider;

    private final Provider<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider;

    private final Provider<OperationSender> operationSenderProvider;

    /**
     * Private, so instances come only from create; the sources are kept as passed, with no null
     * checks.
     */
    private SaleReversalInitializer_Factory(Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider, Provider<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider, Provider<OperationSender> operationSenderProvider) {
        this.amountVerifierProvider = amountVerifierProvider;
        this.currencyVerifierProvider = currencyVerifierProvider;
        this.operationSenderProvider = operationSenderProvider;
    }

    @Override
    public SaleReversalInitializer get() {
        // Every call asks each source anew, in the order amount, currency, sender, which matches
        // the parameter order of newInstance and of the constructor.
        return newInstance(amountVerifierProvider.get(), currencyVerifierProvider.get(), operationSenderProvider.get());
    }

    public static SaleReversalInitializer_Factory create(Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider, Provider<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider, Provider<OperationSender> operationSenderProvider) {
        return new SaleReversalInitializer_Factory(amountVerifierProvider, currencyVerifierProvider, operationSenderProvider);
    }

    public static SaleReversalInitializer newInstance(Verifier<OnlineAmountVerifierParameter> amountVerifier, Verifier<CurrencyVerifierParameter> currencyVerifier, OperationSender operationSender) {
        return new SaleReversalInitializer(amountVerifier, currencyVerifier, operationSender);
    }
}
