/*
 * Supplies RefundResponseParser objects. get() and newInstance() each construct a new parser with
 * no arguments. create() hands out the single factory instance that InstanceHolder initializes
 * once and keeps in a static final field.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser;

import dagger.internal.Factory;

public final class RefundResponseParser_Factory implements Factory<RefundResponseParser> {
    @Override
    public RefundResponseParser get() {
        return newInstance();
    }

    public static RefundResponseParser_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static RefundResponseParser newInstance() {
        return new RefundResponseParser();
    }

    public static final class InstanceHolder {
        static final RefundResponseParser_Factory INSTANCE = new RefundResponseParser_Factory();

        private InstanceHolder() {
        }
    }
}
