/*
 * Builds CloudOperation objects from four held Provider sources. get() asks each source in turn for an
 * Operations value, a uuid string, a transaction id string and a CloudOperationCommand, then
 * passes them to newInstance, which calls the CloudOperation constructor. Because the constructor
 * is private, a factory can only be obtained through create.
 */
package com.braberix.api.cloud.domain;

import com.braberix.api.shared.operations.Operations;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CloudOperation_Factory implements Factory<CloudOperation> {

    private final Provider<Operations> operationProvider;

    private final Provider<String> uuidProvider;

    private final Provider<String> transactionIdProvider;

    private final Provider<CloudOperationCommand> cloudOperationCommandProvider;

    private CloudOperation_Factory(Provider<Operations> operationProvider, Provider<String> uuidProvider, Provider<String> transactionIdProvider,
        Provider<CloudOperationCommand> cloudOperationCommandProvider) {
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

    public static CloudOperation_Factory create(Provider<Operations> operationProvider, Provider<String> uuidProvider,
        Provider<String> transactionIdProvider, Provider<CloudOperationCommand> cloudOperationCommandProvider) {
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
