/*
 * Creates ReversalResponseParser instances for whoever holds this factory. Every get() call
 * delegates to newInstance() for a new parser. create() shares one factory, which is built the
 * first time InstanceHolder is initialized.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser;

import dagger.internal.Factory;

public final class ReversalResponseParser_Factory implements Factory<ReversalResponseParser> {
    @Override
    public ReversalResponseParser get() {
        return newInstance();
    }

    public static ReversalResponseParser_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ReversalResponseParser newInstance() {
        return new ReversalResponseParser();
    }

    public static final class InstanceHolder {
        static final ReversalResponseParser_Factory INSTANCE = new ReversalResponseParser_Factory();

        private InstanceHolder() {
        }
    }
}
