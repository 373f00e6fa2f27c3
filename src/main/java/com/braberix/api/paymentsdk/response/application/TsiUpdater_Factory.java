/*
 * Builds TsiUpdater objects around CardDetails read from the one stored g field. create wires that
 * field, and get reads it and calls newInstance.
 */
package com.braberix.api.paymentsdk.response.application;

import com.braberix.api.paymentsdk.tlv.CardDetails;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TsiUpdater_Factory implements Factory<TsiUpdater> {
    private final Provider<CardDetails> cardDetailsProvider;

    private TsiUpdater_Factory(Provider<CardDetails> cardDetailsProvider) {
        this.cardDetailsProvider = cardDetailsProvider;
    }

    public static TsiUpdater_Factory create(Provider<CardDetails> cardDetailsProvider) {
        return new TsiUpdater_Factory(cardDetailsProvider);
    }

    public static TsiUpdater newInstance(CardDetails cardDetails) {
        return new TsiUpdater(cardDetails);
    }

    @Override
    public TsiUpdater get() {
        // Reads the card details again on every call and wraps them in a new TsiUpdater.
        return newInstance(cardDetailsProvider.get());
    }
}
