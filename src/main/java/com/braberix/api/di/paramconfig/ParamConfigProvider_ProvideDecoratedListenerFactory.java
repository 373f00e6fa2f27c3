/*
 * Supplies a ParamConfigUpdatesListener by taking a base listener from an injected Provider and
 * passing it to ParamConfigProvider.INSTANCE.provideDecoratedListener. No instance is kept here,
 * and a null result makes Preconditions.checkNotNullFromProvides throw instead of injecting null.
 */
package com.braberix.api.di.paramconfig;

import com.braberix.api.shared.configuration.ParamConfigUpdatesListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ParamConfigProvider_ProvideDecoratedListenerFactory implements Factory<ParamConfigUpdatesListener> {
    /**
     * The listener to be decorated, resolved again on every get() call.
     */
    private final Provider<ParamConfigUpdatesListener> baseProvider;

    private ParamConfigProvider_ProvideDecoratedListenerFactory(Provider<ParamConfigUpdatesListener> provider) {
        this.baseProvider = provider;
    }

    public static ParamConfigProvider_ProvideDecoratedListenerFactory create(Provider<ParamConfigUpdatesListener> provider) {
        return new ParamConfigProvider_ProvideDecoratedListenerFactory(provider);
    }

    public static ParamConfigUpdatesListener provideDecoratedListener(ParamConfigUpdatesListener paramConfigUpdatesListener) {
        ParamConfigUpdatesListener provideDecoratedListener = ParamConfigProvider.INSTANCE.provideDecoratedListener(paramConfigUpdatesListener);
        return Preconditions.checkNotNullFromProvides(provideDecoratedListener);
    }

    @Override
    public ParamConfigUpdatesListener get() {
        // Nothing is cached here, so each call asks the base provider and decorates whatever it
        // returns.
        return provideDecoratedListener(this.baseProvider.get());
    }
}
