/*
 * Supplies CommonTransactionStatusServiceError objects, which take no arguments. The factory
 * itself is one shared instance held in InstanceHolder, while every get still builds a new error
 * object through newInstance.
 */
package com.braberix.api.paymentsdk.response.application;

import dagger.internal.Factory;

/**
 * @see com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError
 */
public final class CommonTransactionStatusServiceError_Factory implements Factory<CommonTransactionStatusServiceError> {
    /**
     * Always returns the same factory. The holder class creates it only when first used, and class
     * initialisation makes that happen once.
     */
    public static CommonTransactionStatusServiceError_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CommonTransactionStatusServiceError newInstance() {
        return new CommonTransactionStatusServiceError();
    }

    @Override
    public CommonTransactionStatusServiceError get() {
        return newInstance();
    }

    public static final class InstanceHolder {
        static final CommonTransactionStatusServiceError_Factory INSTANCE = new CommonTransactionStatusServiceError_Factory();

        private InstanceHolder() {
        }
    }
}
