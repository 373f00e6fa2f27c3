/*
 * Builds StartRecoveryListener instances. get() fetches a CloudEndOfTransactionStorage from its
 * provider at call time and passes it to newInstance. The factory stores no listener, so each call
 * creates a new one, and create() is the only way to obtain the factory.
 */
package com.braberix.api.cloud.infrastructure.pusher.listeners;

import com.braberix.api.cloud.infrastructure.pusher.CloudEndOfTransactionStorage;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StartRecoveryListener_Factory implements Factory<StartRecoveryListener> {
    private final Provider<CloudEndOfTransactionStorage> cloudEndOfTransactionStorageProvider;

    private StartRecoveryListener_Factory(Provider<CloudEndOfTransactionStorage> cloudEndOfTransactionStorageProvider) {
        this.cloudEndOfTransactionStorageProvider = cloudEndOfTransactionStorageProvider;
    }

    public static StartRecoveryListener_Factory create(Provider<CloudEndOfTransactionStorage> cloudEndOfTransactionStorageProvider) {
        return new StartRecoveryListener_Factory(cloudEndOfTransactionStorageProvider);
    }

    /**
     * Builds the listener directly from storage the caller already holds, without consulting a
     * provider.
     */
    public static StartRecoveryListener newInstance(CloudEndOfTransactionStorage cloudEndOfTransactionStorage) {
        return new StartRecoveryListener(cloudEndOfTransactionStorage);
    }

    @Override
    public StartRecoveryListener get() {
        // The provider is asked again on every call, so each listener gets whatever storage the
        // provider returns at that moment.
        return newInstance(this.cloudEndOfTransactionStorageProvider.get());
    }
}
