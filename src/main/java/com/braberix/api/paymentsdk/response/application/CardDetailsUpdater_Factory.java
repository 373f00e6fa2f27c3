/*
 * Produces CardDetailsUpdater objects from three stored g fields, which yield the card details,
 * the CryptoLibraryState and a DukptMessage. create only wires the fields. The constructor runs
 * inside get through newInstance, so each get builds a new updater from whatever the fields return
 * at that moment.
 */
package com.braberix.api.paymentsdk.response.application;

import com.braberix.api.paymentsdk.tlv.CardDetails;
import com.braberix.utils.crypto.CryptoLibraryState;
import com.braberix.utils.crypto.dukpt.dukptmessage.DukptMessage;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CardDetailsUpdater_Factory implements Factory<CardDetailsUpdater> {
    private final Provider<CardDetails> cardDetailsProvider;
    private final Provider<CryptoLibraryState> cryptoProvider;
    private final Provider<DukptMessage> dukptMessageProvider;

    private CardDetailsUpdater_Factory(Provider<CardDetails> cardDetailsProvider, Provider<CryptoLibraryState> cryptoProvider, Provider<DukptMessage> dukptMessageProvider) {
        this.cardDetailsProvider = cardDetailsProvider;
        this.cryptoProvider = cryptoProvider;
        this.dukptMessageProvider = dukptMessageProvider;
    }

    public static CardDetailsUpdater_Factory create(Provider<CardDetails> cardDetailsProvider, Provider<CryptoLibraryState> cryptoProvider, Provider<DukptMessage> dukptMessageProvider) {
        return new CardDetailsUpdater_Factory(cardDetailsProvider, cryptoProvider, dukptMessageProvider);
    }

    /**
     * Static entry for callers that already hold the three values. It makes no checks, so nulls
     * pass straight to the constructor.
     */
    public static CardDetailsUpdater newInstance(CardDetails cardDetails, CryptoLibraryState cryptoLibraryState, DukptMessage dukptMessage) {
        return new CardDetailsUpdater(cardDetails, cryptoLibraryState, dukptMessage);
    }

    @Override
    public CardDetailsUpdater get() {
        // All three reads happen on every call, in constructor order. No value is kept between
        // calls.
        return newInstance(cardDetailsProvider.get(), cryptoProvider.get(), dukptMessageProvider.get());
    }
}
