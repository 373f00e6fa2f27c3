/*
 * Assembles ChipTransactionOnFailure objects from two parts, a GenericTransactionOnFailure and a
 * TsiUpdater, each read from its own stored g field. create wires the two fields. get reads both
 * and passes them to newInstance, which calls the constructor.
 */
package com.braberix.api.paymentsdk.response.application.failure;

import com.braberix.api.paymentsdk.response.application.TsiUpdater;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * @see com.braberix.api.paymentsdk.response.application.failure.ChipTransactionOnFailure
 */
public final class ChipTransactionOnFailure_Factory implements Factory<ChipTransactionOnFailure> {
    /**
     * Neither field is read when create runs; both are read on every get call.
     */
    private final Provider<GenericTransactionOnFailure> genericTransactionOnFailureProvider;
    private final Provider<TsiUpdater> tsiUpdaterProvider;

    private ChipTransactionOnFailure_Factory(Provider<GenericTransactionOnFailure> genericTransactionOnFailureProvider, Provider<TsiUpdater> tsiUpdaterProvider) {
        this.genericTransactionOnFailureProvider = genericTransactionOnFailureProvider;
        this.tsiUpdaterProvider = tsiUpdaterProvider;
    }

    public static ChipTransactionOnFailure_Factory create(Provider<GenericTransactionOnFailure> genericTransactionOnFailureProvider, Provider<TsiUpdater> tsiUpdaterProvider) {
        return new ChipTransactionOnFailure_Factory(genericTransactionOnFailureProvider, tsiUpdaterProvider);
    }

    public static ChipTransactionOnFailure newInstance(GenericTransactionOnFailure genericTransactionOnFailure, TsiUpdater tsiUpdater) {
        return new ChipTransactionOnFailure(genericTransactionOnFailure, tsiUpdater);
    }

    @Override
    public ChipTransactionOnFailure get() {
        // The generic handler is read before the TSI updater, matching the constructor's parameter
        // order.
        return newInstance(genericTransactionOnFailureProvider.get(), tsiUpdaterProvider.get());
    }
}
