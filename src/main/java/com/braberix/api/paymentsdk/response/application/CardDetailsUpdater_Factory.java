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

import ng.c;
import ng.g;

public final class CardDetailsUpdater_Factory implements c<CardDetailsUpdater> {
    private final g<CardDetails> cardDetailsProvider;
    private final g<CryptoLibraryState> cryptoProvider;
    private final g<DukptMessage> dukptMessageProvider;

    private CardDetailsUpdater_Factory(g<CardDetails> cardDetailsProvider, g<CryptoLibraryState> cryptoProvider, g<DukptMessage> dukptMessageProvider) {
        this.cardDetailsProvider = cardDetailsProvider;
        this.cryptoProvider = cryptoProvider;
        this.dukptMessageProvider = dukptMessageProvider;
    }

    public static CardDetailsUpdater_Factory create(g<CardDetails> cardDetailsProvider, g<CryptoLibraryState> cryptoProvider, g<DukptMessage> dukptMessageProvider) {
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
