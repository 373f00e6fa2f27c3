/*
 * Supplies UpdateInitializer objects that depend only on an operation sender: create stores a
 * source of senders, and get reads it and builds a fresh initializer through newInstance.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateInitializer_Factory implements Factory<UpdateInitializer> {
    private final Provider<OperationSender> operationSenderProvider;

    private UpdateInitializer_Factory(Provider<OperationSender> operationSenderProvider) {
        this.operationSenderProvider = operationSenderProvider;
    }

    @Override
    public UpdateInitializer get() {
        // A null source is not caught in create and fails only here.
        return newInstance(operationSenderProvider.get());
    }

    public static UpdateInitializer_Factory create(Provider<OperationSender> operationSenderProvider) {
        return new UpdateInitializer_Factory(operationSenderProvider);
    }

    public static UpdateInitializer newInstance(OperationSender operationSender) {
        return new UpdateInitializer(operationSender);
    }
}
