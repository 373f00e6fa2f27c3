/*
 * Supplies PaxPrintingInitializer objects built around a PaymentEngine rather than an operation
 * sender: create stores one PaymentEngine source, and get reads it and passes the engine through
 * newInstance to the constructor.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax;

import com.braberix.api.paymentsdk.PaymentEngine;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaxPrintingInitializer_Factory implements Factory<PaxPrintingInitializer> {
    private final Provider<PaymentEngine> paymentEngineProvider;

    private PaxPrintingInitializer_Factory(Provider<PaymentEngine> paymentEngineProvider) {
        this.paymentEngineProvider = paymentEngineProvider;
    }

    @Override
    public PaxPrintingInitializer get() {
        // The engine source is read anew on each call, and nothing is cached.
        return newInstance(paymentEngineProvider.get());
    }

    public static PaxPrintingInitializer_Factory create(Provider<PaymentEngine> paymentEngineProvider) {
        return new PaxPrintingInitializer_Factory(paymentEngineProvider);
    }

    public static PaxPrintingInitializer newInstance(PaymentEngine paymentEngine) {
        return new PaxPrintingInitializer(paymentEngine);
    }
}
