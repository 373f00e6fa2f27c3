/*
 * Supplies TokenizeCardInitializer objects built around an operation sender: create stores one
 * source of senders, and every get call reads that source and passes the sender through
 * newInstance to the constructor.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TokenizeCardInitializer_Factory implements Factory<TokenizeCardInitializer> {
    private final Provider<OperationSender> operationSenderProvider;

    private TokenizeCardInitializer_Factory(Provider<OperationSender> operationSenderProvider) {
        this.operationSenderProvider = operationSenderProvider;
    }

    @Override
    public TokenizeCardInitializer get() {
        // Nothing is cached here, so each call yields a new initializer.
        return newInstance(operationSenderProvider.get());
    }

    public static TokenizeCardInitializer_Factory create(Provider<OperationSender> operationSenderProvider) {
        return new TokenizeCardInitializer_Factory(operationSenderProvider);
    }

    public static TokenizeCardInitializer newInstance(OperationSender operationSender) {
        return new TokenizeCardInitializer(operationSender);
    }
}
