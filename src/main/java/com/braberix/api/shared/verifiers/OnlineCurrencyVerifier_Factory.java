/*
 * Creates OnlineCurrencyVerifier instances, which take no dependencies. create() always returns
 * one shared factory, but each get() builds a new verifier.
 */
package com.braberix.api.shared.verifiers;

import dagger.internal.Factory;

public final class OnlineCurrencyVerifier_Factory implements Factory<OnlineCurrencyVerifier> {
    @Override
    public OnlineCurrencyVerifier get() {
        return newInstance();
    }

    public static OnlineCurrencyVerifier_Factory create() {
        // Returns the one factory held by InstanceHolder, which the JVM creates the first time
        // that class is touched.
        return InstanceHolder.INSTANCE;
    }

    public static OnlineCurrencyVerifier newInstance() {
        return new OnlineCurrencyVerifier();
    }

    public static final class InstanceHolder {
        static final OnlineCurrencyVerifier_Factory INSTANCE = new OnlineCurrencyVerifier_Factory();

        private InstanceHolder() {}
    }
}
