/*
 * Supplies PaxStopTransactionCommandHandler objects built around a PaymentEngine: create stores
 * one engine source, and get reads it and passes the engine through newInstance. Callers can also
 * use newInstance directly when they already have an engine.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax;

import com.braberix.api.paymentsdk.PaymentEngine;

import ng.c;
import ng.g;

public final class PaxStopTransactionCommandHandler_Factory implements c<PaxStopTransactionCommandHandler> {
    private final g<PaymentEngine> paymentEngineProvider;

    private PaxStopTransactionCommandHandler_Factory(g<PaymentEngine> paymentEngineProvider) {
        this.paymentEngineProvider = paymentEngineProvider;
    }

    @Override
    public PaxStopTransactionCommandHandler get() {
        // Each call reads the source again, so the handler gets whatever engine the source returns
        // at that moment.
        return newInstance(paymentEngineProvider.get());
    }

    public static PaxStopTransactionCommandHandler_Factory create(g<PaymentEngine> paymentEngineProvider) {
        return new PaxStopTransactionCommandHandler_Factory(paymentEngineProvider);
    }

    public static PaxStopTransactionCommandHandler newInstance(PaymentEngine paymentEngine) {
        return new PaxStopTransactionCommandHandler(paymentEngine);
    }
}
