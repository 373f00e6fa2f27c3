/*
 * Supplies SetLogLevelInitializer objects that need only an operation sender: create wraps one
 * source of senders, and each get call reads it and passes the result through newInstance to the
 * constructor.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;

import ng.c;
import ng.g;

public final class SetLogLevelInitializer_Factory implements c<SetLogLevelInitializer> {
    private final g<OperationSender> operationSenderProvider;

    private SetLogLevelInitializer_Factory(g<OperationSender> operationSenderProvider) {
        this.operationSenderProvider = operationSenderProvider;
    }

    @Override
    public SetLogLevelInitializer get() {
        // The source is read on every call, and a null source fails here rather than in create.
        return newInstance(operationSenderProvider.get());
    }

    public static SetLogLevelInitializer_Factory create(g<OperationSender> operationSenderProvider) {
        return new SetLogLevelInitializer_Factory(operationSenderProvider);
    }

    public static SetLogLevelInitializer newInstance(OperationSender operationSender) {
        return new SetLogLevelInitializer(operationSender);
    }
}
