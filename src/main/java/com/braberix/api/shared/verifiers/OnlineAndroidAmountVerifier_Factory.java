/*
 * Creates OnlineAndroidAmountVerifier instances, which need no dependencies. The factory itself is
 * a single shared object, while each get() still returns a new verifier.
 */
package com.braberix.api.shared.verifiers;

import dagger.internal.Factory;

public final class OnlineAndroidAmountVerifier_Factory implements Factory<OnlineAndroidAmountVerifier> {
    @Override
    public OnlineAndroidAmountVerifier get() {
        return newInstance();
    }

    public static OnlineAndroidAmountVerifier_Factory create() {
        // The JVM initializes InstanceHolder on its first access here, so the shared factory is
        // created lazily and only once.
        return InstanceHolder.INSTANCE;
    }

    public static OnlineAndroidAmountVerifier newInstance() {
        return new OnlineAndroidAmountVerifier();
    }

    public static final class InstanceHolder {
        static final OnlineAndroidAmountVerifier_Factory INSTANCE = new OnlineAndroidAmountVerifier_Factory();

        private InstanceHolder() {}
    }
}
