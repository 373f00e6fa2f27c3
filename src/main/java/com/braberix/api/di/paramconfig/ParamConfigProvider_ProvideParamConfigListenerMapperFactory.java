/*
 * Builds a ParamConfigUpdatesListener from an EventHandler. get() resolves the handler from the
 * injected Provider and passes it to
 * ParamConfigProvider.INSTANCE.provideParamConfigListenerMapper. The result is checked for null,
 * so a null return fails at injection time rather than later when an update arrives.
 */
package com.braberix.api.di.paramconfig;

import com.braberix.api.shared.EventHandler;
import com.braberix.api.shared.configuration.ParamConfigUpdatesListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ParamConfigProvider_ProvideParamConfigListenerMapperFactory implements Factory<ParamConfigUpdatesListener> {
    private final Provider<EventHandler> eventHandlerProvider;

    private ParamConfigProvider_ProvideParamConfigListenerMapperFactory(Provider<EventHandler> provider) {
        this.eventHandlerProvider = provider;
    }

    public static ParamConfigProvider_ProvideParamConfigListenerMapperFactory create(Provider<EventHandler> provider) {
        return new ParamConfigProvider_ProvideParamConfigListenerMapperFactory(provider);
    }

    /**
     * Callers that already hold an EventHandler can use this directly; it applies the same null
     * check as get().
     */
    public static ParamConfigUpdatesListener provideParamConfigListenerMapper(EventHandler eventHandler) {
        ParamConfigUpdatesListener provideParamConfigListenerMapper = ParamConfigProvider.INSTANCE.provideParamConfigListenerMapper(eventHandler);
        return Preconditions.checkNotNullFromProvides(provideParamConfigListenerMapper);
    }

    @Override
    public ParamConfigUpdatesListener get() {
        // Each call produces whatever the provider method returns for the current handler, and
        // nothing is reused here.
        return provideParamConfigListenerMapper(this.eventHandlerProvider.get());
    }
}
