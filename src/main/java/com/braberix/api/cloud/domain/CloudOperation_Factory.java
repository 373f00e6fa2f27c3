/*
 * Builds CloudOperation objects from four held g sources. get() asks each source in turn for an
 * Operations value, a uuid string, a transaction id string and a CloudOperationCommand, then
 * passes them to newInstance, which calls the CloudOperation constructor. Because the constructor
 * is private, a factory can only be obtained through create.
 */
package com.braberix.api.cloud.domain;

import com.braberix.api.shared.operations.Operations;

import ng.c;
import ng.g;

public final class CloudOperation_Factory implements c<CloudOperation> {

    private final g<Operations> operationProvider;

    private final g<String> uuidProvider;

    private final g<String> transactionIdProvider;

    private final g<CloudOperationCommand> cloudOperationCommandProvider;

    private CloudOperation_Factory(g<Operations> operationProvider, g<String> uuidProvider, g<String> transactionIdProvider,
        g<CloudOperationCommand> cloudOperationCommandProvider) {
        this.operationProvider = operationProvider;
        this.uuidProvider = uuidProvider;
        this.transactionIdProvider = transactionIdProvider;
        this.cloudOperationCommandProvider = cloudOperationCommandProvider;
    }

    @Override
    public CloudOperation get() {
        // The four sources are read in this fixed order on every call, so whatever their get()
        // calls do happens in that order. The two String sources are told apart only by position,
        // so swapping them still compiles but mixes up uuid and transaction id.
        return newInstance(operationProvider.get(), uuidProvider.get(), transactionIdProvider.get(), cloudOperationCommandProvider.get());
    }

    public static CloudOperation_Factory create(g<Operations> operationProvider, g<String> uuidProvider,
        g<String> transactionIdProvider, g<CloudOperationCommand> cloudOperationCommandProvider) {
        return new CloudOperation_Factory(operationProvider, uuidProvider, transactionIdProvider, cloudOperationCommandProvider);
    }

    /**
     * Static, so a caller that already holds all four values can build a CloudOperation without a
     * factory instance.
     */
    public static CloudOperation newInstance(Operations operation, String uuid, String transactionId, CloudOperationCommand cloudOperationCommand) {
        return new CloudOperation(operation, uuid, transactionId, cloudOperationCommand);
    }
}
