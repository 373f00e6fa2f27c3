/*
 * Provides TransactionIDResponserParser objects. The static create() returns the single factory
 * from InstanceHolder, and calling get() on it runs newInstance(). Each request therefore produces
 * its own parser, with no dependencies passed in.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser;

import dagger.internal.Factory;

public final class TransactionIDResponserParser_Factory implements Factory<TransactionIDResponserParser> {
    @Override
    public TransactionIDResponserParser get() {
        return newInstance();
    }

    public static TransactionIDResponserParser_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static TransactionIDResponserParser newInstance() {
        return new TransactionIDResponserParser();
    }

    public static final class InstanceHolder {
        static final TransactionIDResponserParser_Factory INSTANCE = new TransactionIDResponserParser_Factory();

        private InstanceHolder() {
        }
    }
}
