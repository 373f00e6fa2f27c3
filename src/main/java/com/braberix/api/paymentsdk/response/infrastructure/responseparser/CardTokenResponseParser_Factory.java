/*
 * Provides CardTokenResponseParser instances without any inputs. get() calls newInstance(), which
 * builds a distinct parser per call. create() returns the lone factory held in InstanceHolder
 * instead of a new factory.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser;

import dagger.internal.Factory;

public final class CardTokenResponseParser_Factory implements Factory<CardTokenResponseParser> {
    @Override
    public CardTokenResponseParser get() {
        return newInstance();
    }

    public static CardTokenResponseParser_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CardTokenResponseParser newInstance() {
        return new CardTokenResponseParser();
    }

    public static final class InstanceHolder {
        static final CardTokenResponseParser_Factory INSTANCE = new CardTokenResponseParser_Factory();

        private InstanceHolder() {
        }
    }
}
