/*
 * Supplies SignatureResultCommandHandler objects, each built around an operation sender taken from
 * one held source. create makes the factory, and get builds a handler through newInstance, which
 * can also be called directly when a sender is already in hand.
 */
package com.braberix.api.operationinitializer.operationinitializer;

import com.braberix.api.application.operationsender.OperationSender;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SignatureResultCommandHandler_Factory implements Factory<SignatureResultCommandHandler> {
    private final Provider<OperationSender> operationSenderProvider;

    private SignatureResultCommandHandler_Factory(Provider<OperationSender> operationSenderProvider) {
        this.operationSenderProvider = operationSenderProvider;
    }

    @Override
    public SignatureResultCommandHandler get() {
        // Reads the source anew for every handler it builds.
        return newInstance(operationSenderProvider.get());
    }

    public static SignatureResultCommandHandler_Factory create(Provider<OperationSender> operationSenderProvider) {
        return new SignatureResultCommandHandler_Factory(operationSenderProvider);
    }

    public static SignatureResultCommandHandler newInstance(OperationSender operationSender) {
        return new SignatureResultCommandHandler(operationSender);
    }
}
