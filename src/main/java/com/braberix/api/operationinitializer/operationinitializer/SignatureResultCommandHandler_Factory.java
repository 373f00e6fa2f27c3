/*
 * Supplies SignatureResultCommandHandler objects, each built around an operation sender taken from
 * one held source. create makes the factory, and get builds a handler through newInstance, which
 * can also be called directly when a sender is already in hand.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;

import ng.c;
import ng.g;

public final class SignatureResultCommandHandler_Factory implements c<SignatureResultCommandHandler> {
    private final g<OperationSender> operationSenderProvider;

    private SignatureResultCommandHandler_Factory(g<OperationSender> operationSenderProvider) {
        this.operationSenderProvider = operationSenderProvider;
    }

    @Override
    public SignatureResultCommandHandler get() {
        // Reads the source anew for every handler it builds.
        return newInstance(operationSenderProvider.get());
    }

    public static SignatureResultCommandHandler_Factory create(g<OperationSender> operationSenderProvider) {
        return new SignatureResultCommandHandler_Factory(operationSenderProvider);
    }

    public static SignatureResultCommandHandler newInstance(OperationSender operationSender) {
        return new SignatureResultCommandHandler(operationSender);
    }
}
