/*
 * Produces BaseFinancialResponseParser instances that take no dependencies. Each get() goes
 * through newInstance() and yields a new parser. create() returns the shared factory that
 * InstanceHolder builds once, when that holder class is first initialized.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser;

import dagger.internal.Factory;

public final class BaseFinancialResponseParser_Factory implements Factory<BaseFinancialResponseParser> {
    @Override
    public BaseFinancialResponseParser get() {
        return newInstance();
    }

    public static BaseFinancialResponseParser_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static BaseFinancialResponseParser newInstance() {
        return new BaseFinancialResponseParser();
    }

    public static final class InstanceHolder {
        static final BaseFinancialResponseParser_Factory INSTANCE = new BaseFinancialResponseParser_Factory();

        private InstanceHolder() {
        }
    }
}
