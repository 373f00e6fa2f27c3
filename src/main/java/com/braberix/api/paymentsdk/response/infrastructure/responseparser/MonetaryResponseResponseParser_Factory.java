/*
 * Yields MonetaryResponseResponseParser instances. newInstance() holds the only construction logic
 * and get() reuses it, giving a new parser per call. create() returns one factory, made once when
 * InstanceHolder is first used; the holder itself cannot be instantiated because its constructor
 * is private.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser;

import dagger.internal.Factory;

public final class MonetaryResponseResponseParser_Factory implements Factory<MonetaryResponseResponseParser> {
    @Override
    public MonetaryResponseResponseParser get() {
        return newInstance();
    }

    public static MonetaryResponseResponseParser_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static MonetaryResponseResponseParser newInstance() {
        return new MonetaryResponseResponseParser();
    }

    public static final class InstanceHolder {
        static final MonetaryResponseResponseParser_Factory INSTANCE = new MonetaryResponseResponseParser_Factory();

        private InstanceHolder() {
        }
    }
}
