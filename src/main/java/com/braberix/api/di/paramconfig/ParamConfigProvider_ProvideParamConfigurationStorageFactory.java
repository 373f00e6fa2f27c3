/*
 * Supplies the ParamConfigurationStorage returned by
 * ParamConfigProvider.INSTANCE.provideParamConfigurationStorage and throws if that is null. The
 * factory takes no dependencies, so create() always hands back the one shared factory object.
 */
package com.braberix.api.di.paramconfig;

import com.braberix.api.shared.repo.repo.ParamConfigurationStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ParamConfigProvider_ProvideParamConfigurationStorageFactory implements Factory<ParamConfigurationStorage> {

    /**
     * Holder class whose INSTANCE is created lazily and exactly once, on first access, through JVM
     * class initialization.
     */
    public static final class InstanceHolder {
        static final ParamConfigProvider_ProvideParamConfigurationStorageFactory INSTANCE = new ParamConfigProvider_ProvideParamConfigurationStorageFactory();

        private InstanceHolder() {}
    }

    public static ParamConfigProvider_ProvideParamConfigurationStorageFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ParamConfigurationStorage provideParamConfigurationStorage() {
        ParamConfigurationStorage provideParamConfigurationStorage = ParamConfigProvider.INSTANCE.provideParamConfigurationStorage();
        return Preconditions.checkNotNullFromProvides(provideParamConfigurationStorage);
    }

    @Override
    public ParamConfigurationStorage get() {
        // Calls the provider method on every use, so any sharing of the storage object is decided
        // there.
        return provideParamConfigurationStorage();
    }
}
