/*
 * Builds ConfigurationChangedListener instances from two injected providers. get() pulls an
 * SdkComponent and a CoroutineScope from their providers at call time and passes them to
 * newInstance. The factory holds no listener, so each get() returns a new one. create() is the
 * only way to build the factory, and newInstance lets callers build a listener directly from
 * values they already have.
 */
package com.braberix.api.cloud.infrastructure.pusher.listeners;

import com.braberix.api.di.pax.SdkComponent;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ConfigurationChangedListener_Factory implements Factory<ConfigurationChangedListener> {
    private final Provider<CoroutineScope> coroutineScopeProvider;
    private final Provider<SdkComponent> sdkComponentProvider;

    /**
     * The providers are only stored here; nothing is asked of them until get() runs.
     */
    private ConfigurationChangedListener_Factory(Provider<SdkComponent> sdkComponentProvider, Provider<CoroutineScope> coroutineScopeProvider) {
        this.sdkComponentProvider = sdkComponentProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    public static ConfigurationChangedListener_Factory create(Provider<SdkComponent> sdkComponentProvider, Provider<CoroutineScope> coroutineScopeProvider) {
        return new ConfigurationChangedListener_Factory(sdkComponentProvider, coroutineScopeProvider);
    }

    public static ConfigurationChangedListener newInstance(SdkComponent sdkComponent, CoroutineScope coroutineScope) {
        return new ConfigurationChangedListener(sdkComponent, coroutineScope);
    }

    @Override
    public ConfigurationChangedListener get() {
        // The SdkComponent comes first and the scope second, matching the listener constructor's
        // parameter order.
        return newInstance(this.sdkComponentProvider.get(), this.coroutineScopeProvider.get());
    }
}
