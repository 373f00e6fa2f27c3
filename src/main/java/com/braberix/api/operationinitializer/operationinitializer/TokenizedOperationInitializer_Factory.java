/*
 * Supplies TokenizedOperationInitializer objects from three held sources: an amount verifier and a
 * currency verifier, both typed only by the Verifier interface and their parameter types, plus an
 * operation sender. create is the only way to make the factory, since the constructor is private.
 * get reads each source once per call and forwards the three values through newInstance to the
 * constructor, which yields a new object each time.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;
import com.braberix.api.shared.verifiers.Verifier;
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter;
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TokenizedOperationInitializer_Factory implements Factory<TokenizedOperationInitializer> {
    private final Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider;

    private final Provider<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider;

    private final Provider<OperationSender> operationSenderProvider;

    /**
     * Sources are stored as given, so a null one only surfaces as a NullPointerException when get
     * runs.
     */
    private TokenizedOperationInitializer_Factory(Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider, Provider<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider, Provider<OperationSender> operationSenderProvider) {
        this.amountVerifierProvider = amountVerifierProvider;
        this.currencyVerifierProvider = currencyVerifierProvider;
        this.operationSenderProvider = operationSenderProvider;
    }

    @Override
    public TokenizedOperationInitializer get() {
        // The read order is amount, currency, sender, the same as the parameter order of
        // newInstance.
        return newInstance(amountVerifierProvider.get(), currencyVerifierProvider.get(), operationSenderProvider.get());
    }

    public static TokenizedOperationInitializer_Factory create(Provider<Verifier<OnlineAmountVerifierParameter>> amountVerifierProvider, Provider<Verifier<CurrencyVerifierParameter>> currencyVerifierProvider, Provider<OperationSender> operationSenderProvider) {
        return new TokenizedOperationInitializer_Factory(amountVerifierProvider, currencyVerifierProvider, operationSenderProvider);
    }

    public static TokenizedOperationInitializer newInstance(Verifier<OnlineAmountVerifierParameter> amountVerifier, Verifier<CurrencyVerifierParameter> currencyVerifier, OperationSender operationSender) {
        return new TokenizedOperationInitializer(amountVerifier, currencyVerifier, operationSender);
    }
}
