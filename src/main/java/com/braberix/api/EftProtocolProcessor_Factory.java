/*
 * Builds EftProtocolProcessor instances from two stored providers, one for the event handler and
 * one for the charset. The static newInstance constructs directly from the values it is given. get
 * asks the providers for their values at the moment it is called.
 */
package com.braberix.api;

import com.braberix.api.domain.EftEvent;

import java.nio.charset.Charset;

import dagger.internal.Provider;

public final class EftProtocolProcessor_Factory implements dagger.internal.Factory<EftProtocolProcessor> {
    /**
     * These providers are queried on each get call, not when the factory is constructed.
     */
    private final Provider<EftEvent> eftEventProvider;
    private final Provider<Charset> encodingProvider;

    private EftProtocolProcessor_Factory(Provider<EftEvent> eftEventProvider, Provider<Charset> encodingProvider) {
        this.eftEventProvider = eftEventProvider;
        this.encodingProvider = encodingProvider;
    }

    public static EftProtocolProcessor_Factory create(Provider<EftEvent> eftEventProvider, Provider<Charset> encodingProvider) {
        return new EftProtocolProcessor_Factory(eftEventProvider, encodingProvider);
    }

    public static EftProtocolProcessor newInstance(EftEvent eftEvent, Charset encoding) {
        return new EftProtocolProcessor(eftEvent, encoding);
    }


    @Override
    public EftProtocolProcessor get() {
        // Every call returns a new processor with its own buffer and state, so two processors
        // never share parsing state.
        return newInstance(eftEventProvider.get(), encodingProvider.get());
    }
}
