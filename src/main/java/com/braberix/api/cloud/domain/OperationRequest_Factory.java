/*
 * Assembles OperationRequest objects from five held Provider sources: a CloudOperation, three dispatchers
 * for transaction status, end of transaction and print events, and a TransactionAckSender. get()
 * takes one value from each source and passes them, in that order, through newInstance into the
 * OperationRequest constructor. The private constructor leaves create as the only way to obtain a
 * factory, and the sources never change after construction.
 */
package com.braberix.api.cloud.domain;

import com.braberix.api.cloud.application.CurrentTransactionStatusDispatcher;
import com.braberix.api.cloud.application.EndOfTransactionDispatcher;
import com.braberix.api.cloud.application.PrintEventsDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OperationRequest_Factory implements Factory<OperationRequest> {

    private final Provider<CloudOperation> cloudOperationProvider;

    private final Provider<CurrentTransactionStatusDispatcher> currentTransactionStatusDispatcherProvider;

    private final Provider<EndOfTransactionDispatcher> endOfTransactionDispatcherProvider;

    private final Provider<PrintEventsDispatcher> printEventsDispatcherProvider;

    private final Provider<TransactionAckSender> transactionAckSenderProvider;

    private OperationRequest_Factory(Provider<CloudOperation> cloudOperationProvider,
        Provider<CurrentTransactionStatusDispatcher> currentTransactionStatusDispatcherProvider,
        Provider<EndOfTransactionDispatcher> endOfTransactionDispatcherProvider,
        Provider<PrintEventsDispatcher> printEventsDispatcherProvider,
        Provider<TransactionAckSender> transactionAckSenderProvider) {
        this.cloudOperationProvider = cloudOperationProvider;
        this.currentTransactionStatusDispatcherProvider = currentTransactionStatusDispatcherProvider;
        this.endOfTransactionDispatcherProvider = endOfTransactionDispatcherProvider;
        this.printEventsDispatcherProvider = printEventsDispatcherProvider;
        this.transactionAckSenderProvider = transactionAckSenderProvider;
    }

    @Override
    public OperationRequest get() {
        // Each source is asked once per call, in field order. Every OperationRequest receives
        // whatever those get() calls return at that moment, because nothing is cached here.
        return newInstance(cloudOperationProvider.get(), currentTransactionStatusDispatcherProvider.get(),
            endOfTransactionDispatcherProvider.get(), printEventsDispatcherProvider.get(), transactionAckSenderProvider.get());
    }

    /**
     * Does no checks on its arguments, so a null source is stored and only fails with a
     * NullPointerException when get() is later called on it.
     */
    public static OperationRequest_Factory create(Provider<CloudOperation> cloudOperationProvider,
        Provider<CurrentTransactionStatusDispatcher> currentTransactionStatusDispatcherProvider,
        Provider<EndOfTransactionDispatcher> endOfTransactionDispatcherProvider, Provider<PrintEventsDispatcher> printEventsDispatcherProvider,
        Provider<TransactionAckSender> transactionAckSenderProvider) {
        return new OperationRequest_Factory(cloudOperationProvider, currentTransactionStatusDispatcherProvider, endOfTransactionDispatcherProvider,
            printEventsDispatcherProvider, transactionAckSenderProvider);
    }

    /**
     * The argument order must match the OperationRequest constructor. The three dispatchers have
     * distinct types, so a misordered call fails to compile rather than routing events to the
     * wrong dispatcher.
     */
    public static OperationRequest newInstance(CloudOperation cloudOperation, CurrentTransactionStatusDispatcher currentTransactionStatusDispatcher,
        EndOfTransactionDispatcher endOfTransactionDispatcher, PrintEventsDispatcher printEventsDispatcher, TransactionAckSender transactionAckSender) {
        return new OperationRequest(cloudOperation, currentTransactionStatusDispatcher, endOfTransactionDispatcher, printEventsDispatcher,
            transactionAckSender);
    }
}
