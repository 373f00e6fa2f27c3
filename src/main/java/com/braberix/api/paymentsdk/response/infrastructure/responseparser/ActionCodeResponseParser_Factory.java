/*
 * Hands out ActionCodeResponseParser objects. get() defers to newInstance(), which constructs a
 * new parser each time. create() always returns the one factory stored in InstanceHolder rather
 * than allocating another.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser;

import dagger.internal.Factory;

public final class ActionCodeResponseParser_Factory implements Factory<ActionCodeResponseParser> {
    @Override
    public ActionCodeResponseParser get() {
        return newInstance();
    }

    public static ActionCodeResponseParser_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ActionCodeResponseParser newInstance() {
        return new ActionCodeResponseParser();
    }

    public static final class InstanceHolder {
        static final ActionCodeResponseParser_Factory INSTANCE = new ActionCodeResponseParser_Factory();

        private InstanceHolder() {
        }
    }
}
