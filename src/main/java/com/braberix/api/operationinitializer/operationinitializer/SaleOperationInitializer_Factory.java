/*
 * Supplies SaleOperationInitializer objects built from three held sources: an amount verifier, a
 * currency verifier and an operation sender. The static create method is the only way to make the
 * factory, because the constructor is private. get then asks each source for a value, in the order
 * amount, currency, sender, and passes them to newInstance, which calls the constructor.
 * newInstance can also be called on its own by code that already holds the three dependencies.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;
import com.braberix.api.shared.verifiers.OnlineAndroidAmountVerifier;
import com.braberix.api.shared.verifiers.OnlineCurrencyVerifier;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SaleOperationInitializer_Factory implements Factory<SaleOperationInitializer> {
    private final Provider<OnlineAndroidAmountVerifier> amountVerifierProvider;

    private final Provider<OnlineCurrencyVerifier> currencyVerifierProvider;

    private final Provider<OperationSender> operationSenderProvider;

    /**
     * Stores the sources without checks, so a null source fails with a NullPointerException only
     * when get runs.
     */
    private SaleOperationInitializer_Factory(Provider<OnlineAndroidAmountVerifier> amountVerifierProvider, Provider<OnlineCurrencyVerifier> currencyVerifierProvider, Provider<OperationSender> operationSenderProvider) {
        this.amountVerifierProvider = amountVerifierProvider;
        this.currencyVerifierProvider = currencyVerifierProvider;
        this.operationSenderProvider = operationSenderProvider;
    }

    @Override
    public SaleOperationInitializer get() {
        // The sources are read again on every call, and each call returns a new object.
        return newInstance(amountVerifierProvider.get(), currencyVerifierProvider.get(), operationSenderProvider.get());
    }

    public static SaleOperationInitializer_Factory create(Provider<OnlineAndroidAmountVerifier> amountVerifierProvider, Provider<OnlineCurrencyVerifier> currencyVerifierProvider, Provider<OperationSender> operationSenderProvider) {
        return new SaleOperationInitializer_Factory(amountVerifierProvider, currencyVerifierProvider, operationSenderProvider);
    }

    public static SaleOperationInitializer newInstance(OnlineAndroidAmountVerifier amountVerifier, OnlineCurrencyVerifier currencyVerifier, OperationSender operationSender) {
        return new SaleOperationInitializer(amountVerifier, currencyVerifier, operationSender);
    }
}
