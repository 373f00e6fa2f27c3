/*
 * Builds EftProtocolProcessor instances from two stored providers, one for the event handler and
 * one for the charset. The static newInstance constructs directly from the values it is given. get
 * asks the providers for their values at the moment it is called.
 */
package com.braberix.api;

import com.braberix.api.domain.EftEvent;

import java.nio.charset.Charset;

import ng.g;

public final class EftProtocolProcessor_Factory implements ng.c<EftProtocolProcessor> {
    /**
     * These providers are queried on each get call, not when the factory is constructed.
     */
    private final g<EftEvent> eftEventProvider;
    private final g<Charset> encodingProvider;

    private EftProtocolProcessor_Factory(g<EftEvent> eftEventProvider, g<Charset> encodingProvider) {
        this.eftEventProvider = eftEventProvider;
        this.encodingProvider = encodingProvider;
    }

    public static EftProtocolProcessor_Factory create(g<EftEvent> eftEventProvider, g<Charset> encodingProvider) {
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
