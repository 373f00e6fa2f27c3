/*
 * Creates StoreAndForwardAndroidAmountVerifier instances, which need no dependencies. All callers
 * of create() share one factory, while every get() returns a new verifier.
 */
package com.braberix.api.shared.verifiers;

import dagger.internal.Factory;

public final class StoreAndForwardAndroidAmountVerifier_Factory implements Factory<StoreAndForwardAndroidAmountVerifier> {
    @Override
    public StoreAndForwardAndroidAmountVerifier get() {
        return newInstance();
    }

    public static StoreAndForwardAndroidAmountVerifier_Factory create() {
        // Accessing InstanceHolder triggers its one-time class initialization, so the shared
        // factory is built lazily on first use and never again.
        return InstanceHolder.INSTANCE;
    }

    public static StoreAndForwardAndroidAmountVerifier newInstance() {
        return new StoreAndForwardAndroidAmountVerifier();
    }

    public static final class InstanceHolder {
        static final StoreAndForwardAndroidAmountVerifier_Factory INSTANCE = new StoreAndForwardAndroidAmountVerifier_Factory();

        private InstanceHolder() {}
    }
}
