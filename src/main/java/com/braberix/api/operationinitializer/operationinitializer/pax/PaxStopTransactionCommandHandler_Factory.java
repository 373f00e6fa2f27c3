/*
 * Supplies PaxStopTransactionCommandHandler objects built around a PaymentEngine: create stores
 * one engine source, and get reads it and passes the engine through newInstance. Callers can also
 * use newInstance directly when they already have an engine.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax;

import com.braberix.api.paymentsdk.PaymentEngine;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaxStopTransactionCommandHandler_Factory implements Factory<PaxStopTransactionCommandHandler> {
    private final Provider<PaymentEngine> paymentEngineProvider;

    private PaxStopTransactionCommandHandler_Factory(Provider<PaymentEngine> paymentEngineProvider) {
        this.paymentEngineProvider = paymentEngineProvider;
    }

    @Override
    public PaxStopTransactionCommandHandler get() {
        // Each call reads the source again, so the handler gets whatever engine the source returns
        // at that moment.
        return newInstance(paymentEngineProvider.get());
    }

    public static PaxStopTransactionCommandHandler_Factory create(Provider<PaymentEngine> paymentEngineProvider) {
        return new PaxStopTransactionCommandHandler_Factory(paymentEngineProvider);
    }

    public static PaxStopTransactionCommandHandler newInstance(PaymentEngine paymentEngine) {
        return new PaxStopTransactionCommandHandler(paymentEngine);
    }
}
