/*
 * Exposes a HapiConfigurationManager by handing a HapiConfigurationManagerImpl from the injected
 * Provider to ParamConfigProvider.INSTANCE.provideHapiConfigurationManager. Consumers depend on
 * the interface while the concrete object comes from the provider. Nothing is cached, and a null
 * return is rejected by Preconditions.checkNotNullFromProvides.
 */
package com.braberix.api.di.paramconfig;

import com.braberix.api.configuration.HapiConfigurationManager;
import com.braberix.api.configuration.HapiConfigurationManagerImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ParamConfigProvider_ProvideHapiConfigurationManagerFactory implements Factory<HapiConfigurationManager> {
    private final Provider<HapiConfigurationManagerImpl> implProvider;

    private ParamConfigProvider_ProvideHapiConfigurationManagerFactory(Provider<HapiConfigurationManagerImpl> provider) {
        this.implProvider = provider;
    }

    public static ParamConfigProvider_ProvideHapiConfigurationManagerFactory create(Provider<HapiConfigurationManagerImpl> provider) {
        return new ParamConfigProvider_ProvideHapiConfigurationManagerFactory(provider);
    }

    /**
     * The static form lets callers that already hold an implementation skip the provider and still
     * get the same null check.
     */
    public static HapiConfigurationManager provideHapiConfigurationManager(HapiConfigurationManagerImpl hapiConfigurationManagerImpl) {
        HapiConfigurationManager provideHapiConfigurationManager = ParamConfigProvider.INSTANCE.provideHapiConfigurationManager(hapiConfigurationManagerImpl);
        return Preconditions.checkNotNullFromProvides(provideHapiConfigurationManager);
    }

    @Override
    public HapiConfigurationManager get() {
        return provideHapiConfigurationManager(this.implProvider.get());
    }
}
