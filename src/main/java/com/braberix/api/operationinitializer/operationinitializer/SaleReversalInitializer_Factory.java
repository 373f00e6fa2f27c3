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

import ng.c;
import ng.g;

public final class SaleReversalInitializer_Factory implements c<SaleReversalInitializer> {
    private final g<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider;

    private final g<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider;

    private final g<OperationSender> operationSenderProvider;

    /**
     * Private, so instances come only from create; the sources are kept as passed, with no null
     * checks.
     */
    private SaleReversalInitializer_Factory(g<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider, g<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider, g<OperationSender> operationSenderProvider) {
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

    public static SaleReversalInitializer_Factory create(g<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider, g<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider, g<OperationSender> operationSenderProvider) {
        return new SaleReversalInitializer_Factory(amountVerifierProvider, currencyVerifierProvider, operationSenderProvider);
    }

    public static SaleReversalInitializer newInstance(Verifier<OnlineAmountVerifierParameter> amountVerifier, Verifier<CurrencyVerifierParameter> currencyVerifier, OperationSender operationSender) {
        return new SaleReversalInitializer(amountVerifier, currencyVerifier, operationSender);
    }
}
