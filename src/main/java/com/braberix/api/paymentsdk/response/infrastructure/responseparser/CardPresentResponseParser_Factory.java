/*
 * Builds CardPresentResponseParser objects through the Factory contract. The factory itself exists
 * once: it is created when InstanceHolder initializes and returned by every create(). Each get()
 * or newInstance() call constructs another parser.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser;

import dagger.internal.Factory;

public final class CardPresentResponseParser_Factory implements Factory<CardPresentResponseParser> {
    @Override
    public CardPresentResponseParser get() {
        return newInstance();
    }

    public static CardPresentResponseParser_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CardPresentResponseParser newInstance() {
        return new CardPresentResponseParser();
    }

    public static final class InstanceHolder {
        static final CardPresentResponseParser_Factory INSTANCE = new CardPresentResponseParser_Factory();

        private InstanceHolder() {
        }
    }
}
