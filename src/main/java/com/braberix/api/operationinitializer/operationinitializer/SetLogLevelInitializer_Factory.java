/*
 * Supplies SetLogLevelInitializer objects that need only an operation sender: create wraps one
 * source of senders, and each get call reads it and passes the result through newInstance to the
 * constructor.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SetLogLevelInitializer_Factory implements Factory<SetLogLevelInitializer> {
    private final Provider<OperationSender> operationSenderProvider;

    private SetLogLevelInitializer_Factory(Provider<OperationSender> operationSenderProvider) {
        this.operationSenderProvider = operationSenderProvider;
    }

    @Override
    public SetLogLevelInitializer get() {
        // The source is read on every call, and a null source fails here rather than in create.
        return newInstance(operationSenderProvider.get());
    }

    public static SetLogLevelInitializer_Factory create(Provider<OperationSender> operationSenderProvider) {
        return new SetLogLevelInitializer_Factory(operationSenderProvider);
    }

    public static SetLogLevelInitializer newInstance(OperationSender operationSender) {
        return new SetLogLevelInitializer(operationSender);
    }
}
