/*
 * Supplies SafCurrencyVerifier instances, each built around the StoreAndForwardConfig the provider
 * yields at that moment. The factory can only be made through create(), and it holds no state
 * apart from the provider.
 */
package com.braberix.api.shared.verifiers;

import com.braberix.api.shared.config.domain.StoreAndForwardConfig;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SafCurrencyVerifier_Factory implements Factory<SafCurrencyVerifier> {
    private final Provider<StoreAndForwardConfig> storeAndForwardConfigProvider;

    private SafCurrencyVerifier_Factory(Provider<StoreAndForwardConfig> storeAndForwardConfigProvider) {
        this.storeAndForwardConfigProvider = storeAndForwardConfigProvider;
    }

    @Override
    public SafCurrencyVerifier get() {
        // The config is read from the provider on each call, so a verifier sees whichever config
        // the provider currently hands out.
        return newInstance(storeAndForwardConfigProvider.get());
    }

    public static SafCurrencyVerifier_Factory create(
            Provider<StoreAndForwardConfig> storeAndForwardConfigProvider) {
        return new SafCurrencyVerifier_Factory(storeAndForwardConfigProvider);
    }

    /**
     * Builds the verifier directly from a config the caller already holds.
     */
    public static SafCurrencyVerifier newInstance(StoreAndForwardConfig storeAndForwardConfig) {
        return new SafCurrencyVerifier(storeAndForwardConfig);
    }
}
