/*
 * Supplies TokenizedSaleOperation objects, each holding an operation sender taken from one stored
 * source. create builds the factory, and get reads the source and goes through newInstance, which
 * callers may also use directly.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TokenizedSaleOperation_Factory implements Factory<TokenizedSaleOperation> {
    private final Provider<OperationSender> operationSenderProvider;

    private TokenizedSaleOperation_Factory(Provider<OperationSender> operationSenderProvider) {
        this.operationSenderProvider = operationSenderProvider;
    }

    @Override
    public TokenizedSaleOperation get() {
        // Each call reads the source and returns a new object.
        return newInstance(operationSenderProvider.get());
    }

    public static TokenizedSaleOperation_Factory create(Provider<OperationSender> operationSenderProvider) {
        return new TokenizedSaleOperation_Factory(operationSenderProvider);
    }

    public static TokenizedSaleOperation newInstance(OperationSender operationSender) {
        return new TokenizedSaleOperation(operationSender);
    }
}
