/*
 * Builds GenericErrorFromViscus objects that take a TerminalType. create keeps the g field that
 * yields the terminal type, and get reads it and calls newInstance.
 */
package com.braberix.api.paymentsdk.response.application.failure;

import com.braberix.api.shared.TerminalType;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * @see com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus
 */
public final class GenericErrorFromViscus_Factory implements Factory<GenericErrorFromViscus> {
    private final Provider<TerminalType> terminalTypeProvider;

    private GenericErrorFromViscus_Factory(Provider<TerminalType> terminalTypeProvider) {
        this.terminalTypeProvider = terminalTypeProvider;
    }

    public static GenericErrorFromViscus_Factory create(Provider<TerminalType> terminalTypeProvider) {
        return new GenericErrorFromViscus_Factory(terminalTypeProvider);
    }

    /**
     * Usable without a factory when the terminal type is already known. No checks are made on it.
     */
    public static GenericErrorFromViscus newInstance(TerminalType terminalType) {
        return new GenericErrorFromViscus(terminalType);
    }

    @Override
    public GenericErrorFromViscus get() {
        // The terminal type is read again on every call.
        return newInstance(terminalTypeProvider.get());
    }
}
