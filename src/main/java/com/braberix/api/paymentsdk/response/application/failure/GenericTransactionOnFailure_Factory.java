/*
 * Supplies GenericTransactionOnFailure objects, which take no arguments. The factory is a single
 * instance kept in InstanceHolder.
 */
package com.braberix.api.paymentsdk.response.application.failure;

import dagger.internal.Factory;

/**
 * @see com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure
 */
public final class GenericTransactionOnFailure_Factory implements Factory<GenericTransactionOnFailure> {
    /**
     * Returns that one factory every time; it is created on first use of InstanceHolder.
     */
    public static GenericTransactionOnFailure_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static GenericTransactionOnFailure newInstance() {
        return new GenericTransactionOnFailure();
    }

    /**
     * Builds a new failure handler on each call, even though the factory is shared.
     */
    @Override
    public GenericTransactionOnFailure get() {
        return newInstance();
    }

    public static final class InstanceHolder {
        static final GenericTransactionOnFailure_Factory INSTANCE = new GenericTransactionOnFailure_Factory();

        private InstanceHolder() {
        }
    }
}
