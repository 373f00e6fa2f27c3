/*
 * Supplies CardPanResponseParser instances. get() routes through newInstance(), so every call
 * yields a new parser. create() never allocates and returns the factory that InstanceHolder's
 * static field holds.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser;

import dagger.internal.Factory;

public final class CardPanResponseParser_Factory implements Factory<CardPanResponseParser> {
    @Override
    public CardPanResponseParser get() {
        return newInstance();
    }

    public static CardPanResponseParser_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CardPanResponseParser newInstance() {
        return new CardPanResponseParser();
    }

    public static final class InstanceHolder {
        static final CardPanResponseParser_Factory INSTANCE = new CardPanResponseParser_Factory();

        private InstanceHolder() {
        }
    }
}
