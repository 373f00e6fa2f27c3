/*
 * Creates BaseResponseParser objects on demand. Both get() and the static newInstance() produce a
 * separate parser per call. create() reuses a single factory kept in InstanceHolder's static final
 * field.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser;

import dagger.internal.Factory;

public final class BaseResponseParser_Factory implements Factory<BaseResponseParser> {
    @Override
    public BaseResponseParser get() {
        return newInstance();
    }

    public static BaseResponseParser_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static BaseResponseParser newInstance() {
        return new BaseResponseParser();
    }

    public static final class InstanceHolder {
        static final BaseResponseParser_Factory INSTANCE = new BaseResponseParser_Factory();

        private InstanceHolder() {
        }
    }
}
