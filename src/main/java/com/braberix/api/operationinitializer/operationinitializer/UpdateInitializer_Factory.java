/*
 * Supplies UpdateInitializer objects that depend only on an operation sender: create stores a
 * source of senders, and get reads it and builds a fresh initializer through newInstance.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;

import ng.c;
import ng.g;

public final class UpdateInitializer_Factory implements c<UpdateInitializer> {
    private final g<OperationSender> operationSenderProvider;

    private UpdateInitializer_Factory(g<OperationSender> operationSenderProvider) {
        this.operationSenderProvider = operationSenderProvider;
    }

    @Override
    public UpdateInitializer get() {
        // A null source is not caught in create and fails only here.
        return newInstance(operationSenderProvider.get());
    }

    public static UpdateInitializer_Factory create(g<OperationSender> operationSenderProvider) {
        return new UpdateInitializer_Factory(operationSenderProvider);
    }

    public static UpdateInitializer newInstance(OperationSender operationSender) {
        return new UpdateInitializer(operationSender);
    }
}
