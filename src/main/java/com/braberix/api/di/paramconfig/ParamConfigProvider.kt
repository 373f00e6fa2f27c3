/*
 * Supplies the configuration-scoped objects for parameter configuration: the coroutine scope, the
 * in-memory storage, the repository and its update listener. The listener comes in two layers: a
 * base mapper that forwards updates to the EventHandler, and an UpdateLegacyConfiguration
 * decorator around it. The unqualified listener type resolves to the decorator, which is what the
 * repository receives.
 */
package com.braberix.api.di.paramconfig

import com.braberix.api.configuration.HapiConfigurationManager
import com.braberix.api.configuration.HapiConfigurationManagerImpl
import com.braberix.api.configuration.UpdateLegacyConfiguration
import com.braberix.api.di.BaseListener
import com.braberix.api.di.ComputationDispatcher
import com.braberix.api.di.ConfigurationsScope
import com.braberix.api.di.HapiCoroutineScope
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExcludeFromCoverage
import com.braberix.api.shared.configuration.ConfigurationUpdateListenerMapper
import com.braberix.api.shared.configuration.ParamConfigUpdatesListener
import com.braberix.api.shared.networking.cloudapi.ConfigWebservice
import com.braberix.api.shared.networking.okhttp.tms.DeviceProvider
import com.braberix.api.shared.networking.okhttp.tms.TMSTenantProvider
import com.braberix.api.shared.networking.tms.TmsTemplateWebservice
import com.braberix.api.shared.repo.repo.InMemoryParamConfigurationStorage
import com.braberix.api.shared.repo.repo.ParamConfigRepository
import com.braberix.api.shared.repo.repo.ParamConfigRepositoryImpl
import com.braberix.api.shared.repo.repo.ParamConfigurationStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@ExcludeFromCoverage(reason = "DI methods")
object ParamConfigProvider {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings, and
     * Main.immediate runs work at once when the caller is already on the main thread.
     */
    @ConfigurationsScope
    @HapiCoroutineScope
    fun provideHapiCoroutineScope(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * The listener injected here is the unqualified one, the UpdateLegacyConfiguration decorator,
     * not the base mapper.
     */
    @ConfigurationsScope
    fun provideParamConfigRepository(
        storage: ParamConfigurationStorage,
        listener: ParamConfigUpdatesListener,
        templateWebservice: TmsTemplateWebservice,
        configWebservice: ConfigWebservice,
        tenantProvider: TMSTenantProvider,
        deviceProvider: DeviceProvider,
        @ComputationDispatcher computationDispatcher: CoroutineDispatcher,
    ): ParamConfigRepository {
        return ParamConfigRepositoryImpl(
            storage, listener, templateWebservice, configWebservice, tenantProvider, deviceProvider, computationDispatcher
        )
    }

    @ConfigurationsScope
    @BaseListener
    fun provideParamConfigListenerMapper(eventHandler: EventHandler): ParamConfigUpdatesListener {
        return ConfigurationUpdateListenerMapper(eventHandler)
    }

    @ConfigurationsScope
    fun provideDecoratedListener(@BaseListener base: ParamConfigUpdatesListener): ParamConfigUpdatesListener {
        return UpdateLegacyConfiguration(base)
    }

    @ConfigurationsScope
    fun provideParamConfigurationStorage(): ParamConfigurationStorage {
        return InMemoryParamConfigurationStorage()
    }

    /**
     * Binds the interface to HapiConfigurationManagerImpl, which the graph constructs itself.
     */
    @ConfigurationsScope
    fun provideHapiConfigurationManager(impl: HapiConfigurationManagerImpl): HapiConfigurationManager = impl
}
