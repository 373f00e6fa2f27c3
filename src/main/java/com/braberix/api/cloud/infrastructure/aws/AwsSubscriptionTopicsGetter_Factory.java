/*
 * Supplies AwsSubscriptionTopicsGetter objects wired with six listeners: one for financial events,
 * an accepted and a rejected listener for update operations, an accepted and a rejected listener
 * for get operations, and one for commands. Each listener comes from its own held Provider source. That
 * source is read once per get() call, and the listener is passed through newInstance to the
 * AwsSubscriptionTopicsGetter constructor. The sources are fixed at construction through create,
 * and the factory holds no other state, so each result depends only on what those sources return.
 */
package com.braberix.api.cloud.infrastructure.aws;

import com.braberix.api.cloud.infrastructure.aws.listeners.AwsAcceptedGetOperationListener;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsAcceptedUpdateOperationListener;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsCommandsListener;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsFinancialEventListener;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsRejectedGetOperationListener;
import com.braberix.api.cloud.infrastructure.aws.listeners.AwsRejectedUpdateOperationListener;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AwsSubscriptionTopicsGetter_Factory implements Factory<AwsSubscriptionTopicsGetter> {

    private final Provider<AwsFinancialEventListener> financialEventListenerProvider;

    private final Provider<AwsAcceptedUpdateOperationListener> awsAcceptedUpdateListenerProvider;

    private final Provider<AwsRejectedUpdateOperationListener> awsRejectedUpdateListenerProvider;

    /**
     * Accepted and rejected listeners come in pairs, one pair for update operations and one for
     * get operations. Every argument list here places each pair as accepted first, then rejected.
     */
    private final Provider<AwsAcceptedGetOperationListener> awsAcceptedGetListenerProvider;

    private final Provider<AwsRejectedGetOperationListener> awsRejectedGetListenerProvider;

    private final Provider<AwsCommandsListener> awsCommandListenerProvider;

    private AwsSubscriptionTopicsGetter_Factory(Provider<AwsFinancialEventListener> financialEventListenerProvider,
        Provider<AwsAcceptedUpdateOperationListener> awsAcceptedUpdateListenerProvider,
        Provider<AwsRejectedUpdateOperationListener> awsRejectedUpdateListenerProvider,
        Provider<AwsAcceptedGetOperationListener> awsAcceptedGetListenerProvider,
        Provider<AwsRejectedGetOperationListener> awsRejectedGetListenerProvider, Provider<AwsCommandsListener> awsCommandListenerProvider) {
        this.financialEventListenerProvider = financialEventListenerProvider;
        this.awsAcceptedUpdateListenerProvider = awsAcceptedUpdateListenerProvider;
        this.awsRejectedUpdateListenerProvider = awsRejectedUpdateListenerProvider;
        this.awsAcceptedGetListenerProvider = awsAcceptedGetListenerProvider;
        this.awsRejectedGetListenerProvider = awsRejectedGetListenerProvider;
        this.awsCommandListenerProvider = awsCommandListenerProvider;
    }

    @Override
    public AwsSubscriptionTopicsGetter get() {
        // Makes six get() calls in field order: financial, accepted update, rejected update,
        // accepted get, rejected get, commands. The getter receives the listeners in exactly this
        // order.
        return newInstance(financialEventListenerProvider.get(), awsAcceptedUpdateListenerProvider.get(), awsRejectedUpdateListenerProvider.get(),
            awsAcceptedGetListenerProvider.get(), awsRejectedGetListenerProvider.get(), awsCommandListenerProvider.get());
    }

    /**
     * The only way to obtain a factory, because the constructor is private. It keeps the six
     * sources as given and calls none of them.
     */
    public static AwsSubscriptionTopicsGetter_Factory create(Provider<AwsFinancialEventListener> financialEventListenerProvider,
        Provider<AwsAcceptedUpdateOperationListener> awsAcceptedUpdateListenerProvider,
        Provider<AwsRejectedUpdateOperationListener> awsRejectedUpdateListenerProvider,
        Provider<AwsAcceptedGetOperationListener> awsAcceptedGetListenerProvider,
        Provider<AwsRejectedGetOperationListener> awsRejectedGetListenerProvider, Provider<AwsCommandsListener> awsCommandListenerProvider) {
        return new AwsSubscriptionTopicsGetter_Factory(financialEventListenerProvider, awsAcceptedUpdateListenerProvider, awsRejectedUpdateListenerProvider,
            awsAcceptedGetListenerProvider, awsRejectedGetListenerProvider, awsCommandListenerProvider);
    }

    /**
     * Each parameter has its own listener type, so the compiler rejects an argument placed in the
     * wrong slot. A null argument is not stopped here and reaches the AwsSubscriptionTopicsGetter
     * constructor unchanged.
     */
    public static AwsSubscriptionTopicsGetter newInstance(AwsFinancialEventListener awsFinancialEventListener,
        AwsAcceptedUpdateOperationListener awsAcceptedUpdateOperationListener, AwsRejectedUpdateOperationListener awsRejectedUpdateOperationListener,
        AwsAcceptedGetOperationListener awsAcceptedGetOperationListener, AwsRejectedGetOperationListener awsRejectedGetOperationListener,
        AwsCommandsListener awsCommandsListener) {
        return new AwsSubscriptionTopicsGetter(awsFinancialEventListener, awsAcceptedUpdateOperationListener, awsRejectedUpdateOperationListener,
            awsAcceptedGetOperationListener, awsRejectedGetOperationListener, awsCommandsListener);
    }
}
