/*
 * Makes LinkedRefundResponseParser objects. Callers get the factory via create(), which always
 * yields the same InstanceHolder.INSTANCE, and then call get(). That delegates to newInstance(),
 * so two get() calls give two different parsers.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser;

import dagger.internal.Factory;

public final class LinkedRefundResponseParser_Factory implements Factory<LinkedRefundResponseParser> {
    @Override
    public LinkedRefundResponseParser get() {
        return newInstance();
    }

    public static LinkedRefundResponseParser_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static LinkedRefundResponseParser newInstance() {
        return new LinkedRefundResponseParser();
    }

    public static final class InstanceHolder {
        static final LinkedRefundResponseParser_Factory INSTANCE = new LinkedRefundResponseParser_Factory();

        private InstanceHolder() {
        }
    }
}
