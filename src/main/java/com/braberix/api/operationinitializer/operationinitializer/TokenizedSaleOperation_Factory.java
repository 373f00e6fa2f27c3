/*
 * Supplies TokenizedSaleOperation objects, each holding an operation sender taken from one stored
 * source. create builds the factory, and get reads the source and goes through newInstance, which
 * callers may also use directly.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;

import ng.c;
import ng.g;

public final class TokenizedSaleOperation_Factory implements c<TokenizedSaleOperation> {
    private final g<OperationSender> operationSenderProvider;

    private TokenizedSaleOperation_Factory(g<OperationSender> operationSenderProvider) {
        this.operationSenderProvider = operationSenderProvider;
    }

    @Override
    public TokenizedSaleOperation get() {
        // Each call reads the source and returns a new object.
        return newInstance(operationSenderProvider.get());
    }

    public static TokenizedSaleOperation_Factory create(g<OperationSender> operationSenderProvider) {
        return new TokenizedSaleOperation_Factory(operationSenderProvider);
    }

    public static TokenizedSaleOperation newInstance(OperationSender operationSender) {
        return new TokenizedSaleOperation(operationSender);
    }
}
