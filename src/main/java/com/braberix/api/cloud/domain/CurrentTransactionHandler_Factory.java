/*
 * Produces CurrentTransactionHandler objects, which need no inputs, and keeps one shared factory
 * instance in a nested holder class.
 */
package com.braberix.api.cloud.domain;

import dagger.internal.Factory;

public final class CurrentTransactionHandler_Factory implements Factory<CurrentTransactionHandler> {

    @Override
    public CurrentTransactionHandler get() {
        return newInstance();
    }

    public static CurrentTransactionHandler_Factory create() {
        // Always returns the same factory. Java initialises the holder class on first use, and
        // get() still builds a new handler on each call.
        return InstanceHolder.INSTANCE;
    }

    public static CurrentTransactionHandler newInstance() {
        return new CurrentTransactionHandler();
    }

    public static final class InstanceHolder {
        static final CurrentTransactionHandler_Factory INSTANCE= new CurrentTransactionHandler_Factory();

        private InstanceHolder() {
        }
    }

}
