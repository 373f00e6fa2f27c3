/*
 * Assembles a ParamConfigRepository from seven collaborators: local storage, an updates listener,
 * two web services, tenant and device providers, and a coroutine dispatcher. get() resolves every
 * provider in a fixed order and forwards the values to
 * ParamConfigProvider.INSTANCE.provideParamConfigRepository. A null repository is rejected by
 * Preconditions.checkNotNullFromProvides. No instance is cached here, so whether the repository or
 * its dependencies are shared depends on the providers passed to create().
 */
package com.braberix.api.di.paramconfig;

import com.braberix.api.shared.configuration.ParamConfigUpdatesListener;
import com.braberix.api.shared.networking.cloudapi.ConfigWebservice;
import com.braberix.api.shared.networking.okhttp.tms.DeviceProvider;
import com.braberix.api.shared.networking.okhttp.tms.TMSTenantProvider;
import com.braberix.api.shared.networking.tms.TmsTemplateWebservice;
import com.braberix.api.shared.repo.repo.ParamConfigRepository;
import com.braberix.api.shared.repo.repo.ParamConfigurationStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ParamConfigProvider_ProvideParamConfigRepositoryFactory implements Factory<ParamConfigRepository> {
    /**
     * Fields are listed alphabetically, but the constructor, create() and get() all use the
     * storage-first parameter order.
     */
    private final Provider<CoroutineDispatcher> computationDispatcherProvider;
    private final Provider<ConfigWebservice> configWebserviceProvider;
    private final Provider<DeviceProvider> deviceProvider;
    /**
     * The listener is supplied as a plain ParamConfigUpdatesListener, so the binding chosen for
     * this type decides whether the repository sees the mapped or the decorated listener.
     */
    private final Provider<ParamConfigUpdatesListener> listenerProvider;
    private final Provider<ParamConfigurationStorage> storageProvider;
    private final Provider<TMSTenantProvider> tenantProvider;
    private final Provider<TmsTemplateWebservice> templateWebserviceProvider;

    /**
     * Assigns each provider to its field by name, so the difference between field order and
     * parameter order has no effect.
     */
    private ParamConfigProvider_ProvideParamConfigRepositoryFactory(Provider<ParamConfigurationStorage> storageProvider, Provider<ParamConfigUpdatesListener> listenerProvider, Provider<TmsTemplateWebservice> templateWebserviceProvider, Provider<ConfigWebservice> configWebserviceProvider, Provider<TMSTenantProvider> tenantProvider, Provider<DeviceProvider> deviceProvider, Provider<CoroutineDispatcher> computationDispatcherProvider) {
        this.storageProvider = storageProvider;
        this.listenerProvider = listenerProvider;
        this.templateWebserviceProvider = templateWebserviceProvider;
        this.configWebserviceProvider = configWebserviceProvider;
        this.tenantProvider = tenantProvider;
        this.deviceProvider = deviceProvider;
        this.computationDispatcherProvider = computationDispatcherProvider;
    }

    /**
     * create() only stores the providers and resolves none of them, so building the graph triggers
     * no network or storage work until get() runs.
     */
    public static ParamConfigProvider_ProvideParamConfigRepositoryFactory create(Provider<ParamConfigurationStorage> storageProvider, Provider<ParamConfigUpdatesListener> listenerProvider, Provider<TmsTemplateWebservice> templateWebserviceProvider, Provider<ConfigWebservice> configWebserviceProvider, Provider<TMSTenantProvider> tenantProvider, Provider<DeviceProvider> deviceProvider, Provider<CoroutineDispatcher> computationDispatcherProvider) {
        return new ParamConfigProvider_ProvideParamConfigRepositoryFactory(storageProvider, listenerProvider, templateWebserviceProvider, configWebserviceProvider, tenantProvider, deviceProvider, computationDispatcherProvider);
    }

    /**
     * Parameter order here defines the order get() must follow; the seven types are all distinct,
     * so swapping two arguments fails to compile instead of misrouting a dependency.
     */
    public static ParamConfigRepository provideParamConfigRepository(ParamConfigurationStorage paramConfigurationStorage, ParamConfigUpdatesListener paramConfigUpdatesListener, TmsTemplateWebservice tmsTemplateWebservice, ConfigWebservice configWebservice, TMSTenantProvider tmsTenantProvider, DeviceProvider deviceProvider, CoroutineDispatcher coroutineDispatcher) {
        ParamConfigRepository provideParamConfigRepository = ParamConfigProvider.INSTANCE.provideParamConfigRepository(paramConfigurationStorage, paramConfigUpdatesListener, tmsTemplateWebservice, configWebservice, tmsTenantProvider, deviceProvider, coroutineDispatcher);
        return Preconditions.checkNotNullFromProvides(provideParamConfigRepository);
    }

    @Override
    public ParamConfigRepository get() {
        // All seven providers are called on every get(), left to right, so a failure in an earlier
        // provider stops the later ones from being resolved.
        return provideParamConfigRepository(this.storageProvider.get(), this.listenerProvider.get(), this.templateWebserviceProvider.get(), this.configWebserviceProvider.get(), this.tenantProvider.get(), this.deviceProvider.get(), this.computationDispatcherProvider.get());
    }
}
